/*
 * Holds two kinds of data as public static final fields: single int constants with small values,
 * from 0 up to 66, and int arrays of much larger values. No method reads, writes or combines any
 * of them, so other code uses these fields only by name. The single ints are compile-time
 * constants, which javac copies into every class that uses them, so changing one here needs those
 * classes rebuilt as well. Each array is created once, when the class is initialized, and every
 * reader of a field then shares that one array object.
 */
package resources;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance would carry
 * no state of its own, because every field is static. Being final, the class cannot be subclassed.
 */
public final class ResourceIds {
   /**
    * Values repeat across the class: ID_A1 and ID_A4 both hold 2, and ID_A2 and ID_A5 both hold 0.
    * A number therefore cannot be mapped back to a single name. Two such constants used as labels
    * in one switch will not compile, because Java rejects duplicate case labels.
    */
   public static final int ID_A1 = 2;
   public static final int ID_A2 = 0;
   public static final int ID_A3 = 5;
   public static final int ID_A4 = 2;
   public static final int ID_A5 = 0;
   public static final int ID_A6 = 5;
   /**
    * In the run of upper-case names ending in 7, ID_A7 holds 41 and each next letter adds 1, up to
    * ID_P7 at 56. ID_Q7 then jumps to 59, and no constant here holds 57 or 58. Code must not work
    * out a neighbour by adding 1 across that step.
    */
   public static final int ID_A7 = 41;
   public static final int ID_B0 = 3;
   public static final int ID_B2 = 1;
   public static final int ID_B3 = 6;
   public static final int ID_B4 = 3;
   public static final int ID_B6 = 6;
   public static final int ID_B7 = 42;
   public static final int ID_C2 = 2;
   public static final int ID_C3 = 7;
   public static final int ID_C4 = 4;
   public static final int ID_C6 = 7;
   public static final int ID_C7 = 43;
   public static final int ID_D2 = 3;
   public static final int ID_D3 = 8;
   public static final int ID_D5 = 0;
   public static final int ID_D6 = 8;
   public static final int ID_D7 = 44;
   /**
    * ID_E0 holds 0, yet ID_B0 holds 3 and ID_F0 holds 1. The values follow no order by name, so
    * each constant has to be read as written.
    */
   public static final int ID_E0 = 0;
   public static final int ID_E3 = 9;
   public static final int ID_E5 = 1;
   public static final int ID_E6 = 9;
   public static final int ID_E7 = 45;
   /**
    * The one-letter names ID_F to ID_Q hold 0 to 11 in step, with no ID_R in the run. As a worked
    * case, ID_Q minus ID_F gives 11 - 0 = 11, the number of letters between them.
    */
   public static final int ID_F = 0;
   public static final int ID_F0 = 1;
   public static final int ID_F5 = 2;
   public static final int ID_F6 = 10;
   public static final int ID_F7 = 46;
   public static final int ID_G = 1;
   public static final int ID_G0 = 3;
   /**
    * ID_G2 and ID_G3 both hold 0, while ID_G0 holds 3 and ID_G holds 1. Names that differ only in
    * their last character are unrelated in value.
    */
   public static final int ID_G2 = 0;
   public static final int ID_G3 = 0;
   public static final int ID_G5 = 3;
   public static final int ID_G6 = 12;
   public static final int ID_G7 = 47;
   public static final int ID_H = 2;
   public static final int ID_H0 = 4;
   public static final int ID_H2 = 1;
   public static final int ID_H3 = 1;
   public static final int ID_H5 = 4;
   public static final int ID_H6 = 14;
   public static final int ID_H7 = 48;
   public static final int ID_I = 3;
   public static final int ID_I0 = 5;
   public static final int ID_I2 = 2;
   public static final int ID_I3 = 2;
   public static final int ID_I5 = 5;
   public static final int ID_I7 = 49;
   public static final int ID_J = 4;
   public static final int ID_J0 = 6;
   public static final int ID_J2 = 3;
   public static final int ID_J3 = 3;
   public static final int ID_J5 = 6;
   public static final int ID_J6 = 0;
   public static final int ID_J7 = 50;
   public static final int ID_K = 5;
   public static final int ID_K0 = 7;
   public static final int ID_K2 = 4;
   public static final int ID_K3 = 4;
   public static final int ID_K5 = 7;
   public static final int ID_K7 = 51;
   public static final int ID_L = 6;
   public static final int ID_L0 = 8;
   public static final int ID_L2 = 5;
   public static final int ID_L3 = 5;
   public static final int ID_L5 = 8;
   public static final int ID_L6 = 0;
   public static final int ID_L7 = 52;
   public static final int ID_M = 7;
   public static final int ID_M0 = 9;
   public static final int ID_M3 = 6;
   public static final int ID_M5 = 9;
   public static final int ID_M6 = 1;
   public static final int ID_M7 = 53;
   public static final int ID_N = 8;
   public static final int ID_N0 = 10;
   public static final int ID_N2 = 0;
   public static final int ID_N3 = 7;
   public static final int ID_N4 = 0;
   public static final int ID_N6 = 2;
   public static final int ID_N7 = 54;
   public static final int ID_O = 9;
   public static final int ID_O0 = 11;
   public static final int ID_O2 = 1;
   /**
    * ID_O3 holds 11 although ID_N3 holds 7. The suffix-3 series skips 8, 9 and 10 here, and then
    * drops back to 0 at ID_R3.
    */
   public static final int ID_O3 = 11;
   public static final int ID_O4 = 1;
   public static final int ID_O5 = 0;
   public static final int ID_O6 = 3;
   public static final int ID_O7 = 55;
   public static final int ID_P = 10;
   public static final int ID_P0 = 12;
   public static final int ID_P1 = 0;
   public static final int ID_P2 = 2;
   public static final int ID_P3 = 12;
   public static final int ID_P4 = 2;
   public static final int ID_P5 = 1;
   public static final int ID_P6 = 4;
   public static final int ID_P7 = 56;
   public static final int ID_Q = 11;
   public static final int ID_Q0 = 13;
   public static final int ID_Q1 = 2;
   public static final int ID_Q2 = 3;
   public static final int ID_Q4 = 3;
   public static final int ID_Q5 = 2;
   public static final int ID_Q6 = 5;
   public static final int ID_Q7 = 59;
   public static final int ID_R0 = 14;
   public static final int ID_R1 = 3;
   public static final int ID_R2 = 4;
   public static final int ID_R3 = 0;
   public static final int ID_R4 = 4;
   public static final int ID_R5 = 3;
   public static final int ID_R6 = 6;
   public static final int ID_R7 = 60;
   /**
    * ID_S starts a second one-letter series at 1, and ID_Z reaches 8. Those values overlap the
    * ID_F to ID_Q series, so ID_S and ID_G are equal (both 1), as are ID_T and ID_H (both 2).
    */
   public static final int ID_S = 1;
   public static final int ID_S0 = 15;
   public static final int ID_S1 = 4;
   public static final int ID_S2 = 5;
   public static final int ID_S3 = 1;
   public static final int ID_S5 = 4;
   public static final int ID_S6 = 7;
   public static final int ID_S7 = 61;
   public static final int ID_T = 2;
   public static final int ID_T0 = 16;
   public static final int ID_T1 = 5;
   public static final int ID_T2 = 6;
   public static final int ID_T3 = 2;
   public static final int ID_T4 = 0;
   public static final int ID_T5 = 5;
   public static final int ID_T6 = 8;
   public static final int ID_T7 = 62;
   public static final int ID_U = 3;
   public static final int ID_U0 = 17;
   public static final int ID_U2 = 7;
   public static final int ID_U3 = 3;
   public static final int ID_U4 = 1;
   public static final int ID_U5 = 6;
   public static final int ID_U6 = 9;
   public static final int ID_U7 = 63;
   public static final int ID_V = 4;
   public static final int ID_V0 = 18;
   public static final int ID_V1 = 0;
   public static final int ID_V2 = 8;
   public static final int ID_V3 = 4;
   public static final int ID_V4 = 2;
   public static final int ID_V5 = 9;
   public static final int ID_V6 = 10;
   public static final int ID_V7 = 64;
   public static final int ID_W = 5;
   public static final int ID_W0 = 19;
   public static final int ID_W1 = 1;
   public static final int ID_W2 = 9;
   public static final int ID_W3 = 6;
   public static final int ID_W4 = 3;
   public static final int ID_W5 = 10;
   public static final int ID_W6 = 11;
   public static final int ID_W7 = 65;
   public static final int ID_X = 6;
   public static final int ID_X0 = 20;
   public static final int ID_X2 = 10;
   public static final int ID_X3 = 7;
   public static final int ID_X4 = 4;
   public static final int ID_X6 = 12;
   public static final int ID_X7 = 66;
   public static final int ID_Y = 7;
   public static final int ID_Y0 = 21;
   public static final int ID_Y2 = 11;
   public static final int ID_Y3 = 8;
   public static final int ID_Y4 = 5;
   public static final int ID_Y6 = 13;
   public static final int ID_Z = 8;
   public static final int ID_Z0 = 22;
   public static final int ID_Z1 = 0;
   public static final int ID_Z2 = 12;
   public static final int ID_Z3 = 9;
   public static final int ID_Z4 = 6;
   public static final int ID_Z6 = 14;
   /**
    * ID_Z7 holds 0, which breaks the rising run of upper-case suffix-7 names that ends with ID_X7
    * at 66. There is no ID_Y7 int; the name IDS_Y7 belongs to an array further down.
    */
   public static final int ID_Z7 = 0;
   /**
    * Java names are case-sensitive, so ID_a1 (23) and ID_A1 (2) are separate fields with different
    * values, and one letter typed in the wrong case picks the other. The lower-case suffix-1 run
    * goes from 23 up to ID_o1 at 37, then ID_p1 holds 39, which skips 38.
    */
   public static final int ID_a1 = 23;
   public static final int ID_a3 = 13;
   public static final int ID_a4 = 10;
   public static final int ID_a5 = 7;
   public static final int ID_a6 = 0;
   /**
    * The lower-case suffix-7 names, ID_a7 to ID_z7, are one unbroken run. They start at 15 here,
    * and 15 + 25 gives 40 at ID_z7.
    */
   public static final int ID_a7 = 15;
   public static final int ID_a8 = 1;
   public static final int ID_b1 = 24;
   public static final int ID_b3 = 14;
   public static final int ID_b5 = 8;
   public static final int ID_b6 = 1;
   public static final int ID_b7 = 16;
   public static final int ID_b8 = 2;
   public static final int ID_c1 = 25;
   public static final int ID_c3 = 15;
   public static final int ID_c5 = 9;
   public static final int ID_c6 = 2;
   public static final int ID_c7 = 17;
   public static final int ID_d0 = 0;
   public static final int ID_d1 = 26;
   public static final int ID_d3 = 16;
   public static final int ID_d4 = 0;
   public static final int ID_d5 = 10;
   public static final int ID_d6 = 3;
   public static final int ID_d7 = 18;
   public static final int ID_e0 = 1;
   public static final int ID_e1 = 27;
   public static final int ID_e2 = 0;
   public static final int ID_e3 = 19;
   public static final int ID_e4 = 1;
   public static final int ID_e5 = 11;
   public static final int ID_e6 = 4;
   public static final int ID_e7 = 19;
   public static final int ID_f0 = 2;
   public static final int ID_f1 = 28;
   public static final int ID_f2 = 1;
   public static final int ID_f3 = 20;
   public static final int ID_f4 = 2;
   public static final int ID_f5 = 12;
   public static final int ID_f6 = 5;
   public static final int ID_f7 = 20;
   public static final int ID_g0 = 3;
   public static final int ID_g1 = 29;
   public static final int ID_g2 = 2;
   public static final int ID_g3 = 21;
   public static final int ID_g4 = 3;
   public static final int ID_g5 = 13;
   public static final int ID_g6 = 6;
   public static final int ID_g7 = 21;
   public static final int ID_h0 = 4;
   public static final int ID_h1 = 30;
   public static final int ID_h6 = 7;
   public static final int ID_h7 = 22;
   public static final int ID_i0 = 5;
   public static final int ID_i1 = 31;
   public static final int ID_i3 = 0;
   public static final int ID_i4 = 0;
   public static final int ID_i5 = 0;
   public static final int ID_i6 = 8;
   public static final int ID_i7 = 23;
   public static final int ID_j0 = 6;
   public static final int ID_j1 = 32;
   public static final int ID_j3 = 1;
   public static final int ID_j4 = 1;
   public static final int ID_j5 = 1;
   public static final int ID_j6 = 9;
   public static final int ID_j7 = 24;
   public static final int ID_k0 = 7;
   public static final int ID_k1 = 33;
   public static final int ID_k3 = 2;
   public static final int ID_k5 = 2;
   public static final int ID_k7 = 25;
   /**
    * The one-letter lower-case names ID_l to ID_s hold 0 to 7. ID_v, ID_w and ID_x restart at 0, 1
    * and 2, so ID_l, ID_v and ID_v1 are all equal.
    */
   public static final int ID_l = 0;
   public static final int ID_l0 = 8;
   public static final int ID_l1 = 34;
   public static final int ID_l4 = 0;
   public static final int ID_l5 = 3;
   public static final int ID_l7 = 26;
   public static final int ID_m = 1;
   public static final int ID_m0 = 9;
   public static final int ID_m1 = 35;
   public static final int ID_m3 = 1;
   public static final int ID_m4 = 1;
   public static final int ID_m5 = 4;
   public static final int ID_m7 = 27;
   public static final int ID_n = 2;
   public static final int ID_n0 = 10;
   public static final int ID_n1 = 36;
   public static final int ID_n3 = 2;
   public static final int ID_n7 = 28;
   public static final int ID_o = 3;
   public static final int ID_o0 = 11;
   public static final int ID_o1 = 37;
   public static final int ID_o3 = 3;
   public static final int ID_o7 = 29;
   public static final int ID_p = 4;
   public static final int ID_p0 = 12;
   public static final int ID_p1 = 39;
   public static final int ID_p3 = 4;
   public static final int ID_p4 = 0;
   public static final int ID_p7 = 30;
   public static final int ID_q = 5;
   public static final int ID_q0 = 13;
   public static final int ID_q1 = 40;
   public static final int ID_q3 = 6;
   public static final int ID_q4 = 1;
   public static final int ID_q7 = 31;
   public static final int ID_r = 6;
   public static final int ID_r0 = 14;
   public static final int ID_r1 = 41;
   public static final int ID_r3 = 7;
   public static final int ID_r4 = 2;
   /**
    * ID_r6 holds 0, while ID_r (6) and ID_r7 (32) nearby differ. Lower-case suffix-6 values
    * restart at 0 more than once, at ID_a6 and again at ID_r6.
    */
   public static final int ID_r6 = 0;
   public static final int ID_r7 = 32;
   public static final int ID_s = 7;
   public static final int ID_s0 = 15;
   public static final int ID_s3 = 8;
   public static final int ID_s7 = 33;
   public static final int ID_t0 = 16;
   public static final int ID_t3 = 9;
   public static final int ID_t4 = 0;
   public static final int ID_t7 = 34;
   public static final int ID_u0 = 17;
   public static final int ID_u4 = 1;
   public static final int ID_u5 = 0;
   public static final int ID_u7 = 35;
   public static final int ID_v = 0;
   public static final int ID_v0 = 18;
   public static final int ID_v1 = 0;
   public static final int ID_v3 = 0;
   public static final int ID_v4 = 2;
   public static final int ID_v6 = 0;
   public static final int ID_v7 = 36;
   public static final int ID_w = 1;
   public static final int ID_w0 = 19;
   public static final int ID_w1 = 1;
   public static final int ID_w2 = 0;
   public static final int ID_w3 = 1;
   public static final int ID_w6 = 1;
   public static final int ID_w7 = 37;
   public static final int ID_x = 2;
   public static final int ID_x0 = 20;
   public static final int ID_x2 = 1;
   public static final int ID_x3 = 2;
   public static final int ID_x6 = 2;
   public static final int ID_x7 = 38;
   public static final int ID_y1 = 0;
   public static final int ID_y3 = 3;
   public static final int ID_y4 = 0;
   public static final int ID_y6 = 3;
   public static final int ID_y7 = 39;
   public static final int ID_z1 = 1;
   public static final int ID_z3 = 4;
   public static final int ID_z4 = 1;
   public static final int ID_z6 = 4;
   public static final int ID_z7 = 40;
   /**
    * The final keyword fixes only which array the field points to; its elements can still be
    * reassigned by any code. Because all readers share this one object, such a change would show
    * up everywhere. The entries are in ascending order, so java.util.Arrays.binarySearch can
    * search this array as it stands.
    */
   public static final int[] IDS_a = new int[]{2130903107, 2130903114, 2130903115, 2130903317, 2130903318, 2130903319, 2130903320, 2130903321, 2130903322, 2130903360, 2130903377, 2130903378, 2130903409, 2130903524, 2130903531, 2130903537, 2130903538, 2130903542, 2130903559, 2130903581, 2130903703, 2130903828, 2130903877, 2130903885, 2130903886, 2130904004, 2130904008, 2130904137, 2130904151};
   /**
    * Holds one element. The same value is also the first entry of IDS_K1, IDS_u2 and IDS_n5.
    */
   public static final int[] IDS_b = new int[]{16842931};
   /**
    * Holds one element, which is also the first entry of IDS_A0. It also appears in IDS_F1,
    * IDS_G1, IDS_I1, IDS_K6 and IDS_d8.
    */
   public static final int[] IDS_c = new int[]{16843071};
   /**
    * This array has length 0, so a loop over it does nothing and reading index 0 throws
    * ArrayIndexOutOfBoundsException. IDS_y is also empty, but it is a separate object, so ==
    * between the two is false.
    */
   public static final int[] IDS_d = new int[]{};
   public static final int[] IDS_e = new int[]{2130903107, 2130903114, 2130903254, 2130903524, 2130904008, 2130904151};
   public static final int[] IDS_f = new int[]{2130903433, 2130903565};
   public static final int[] IDS_g = new int[]{16842994, 2130903170, 2130903173, 2130903692, 2130903693, 2130903824, 2130903948, 2130903954};
   /**
    * Holds exactly the same six values, in the same order, as IDS_m6. The two are still distinct
    * objects: == and equals, which arrays inherit from Object, both return false, while
    * java.util.Arrays.equals returns true. Writing to an element of one leaves the other
    * unchanged.
    */
   public static final int[] IDS_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   /**
    * Its second value is the only element of IDS_n6 and the first element of IDS_j.
    */
   public static final int[] IDS_i = new int[]{16842960, 16843161};
   public static final int[] IDS_j = new int[]{16843161, 16843849, 16843850, 16843851};
   public static final int[] IDS_k = new int[]{16842964, 16843919, 16844096, 2130903409, 2130903434, 2130903682, 2130903683, 2130903994};
   public static final int[] IDS_t = new int[]{2130903985, 2130903986, 2130903990, 2130903991};
   public static final int[] IDS_u = new int[]{2130903678, 2130903679, 2130903680};
   public static final int[] IDS_y = new int[]{};
   public static final int[] IDS_z = new int[]{16843033, 2130903976, 2130904135, 2130904136};
   public static final int[] IDS_A = new int[]{16843074, 2130904131, 2130904132, 2130904133};
   public static final int[] IDS_B = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   /**
    * The single value below two billion comes first, and the rest rise from there. Checked entry
    * by entry, the array is in ascending order.
    */
   public static final int[] IDS_C = new int[]{16842804, 2130903101, 2130903102, 2130903103, 2130903104, 2130903105, 2130903390, 2130903391, 2130903392, 2130903393, 2130903395, 2130903396, 2130903397, 2130903398, 2130903413, 2130903467, 2130903503, 2130903512, 2130903607, 2130903685, 2130904050, 2130904105};
   /**
    * This is among the longest arrays here. Checked in full, its entries rise from the two smaller
    * values at the start to 2130904216 at the end, so a binary search on it returns correct
    * positions.
    */
   public static final int[] IDS_D = new int[]{16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903079, 2130903081, 2130903082, 2130903083, 2130903084, 2130903100, 2130903143, 2130903162, 2130903163, 2130903164, 2130903165, 2130903166, 2130903174, 2130903175, 2130903201, 2130903212, 2130903267, 2130903268, 2130903269, 2130903271, 2130903272, 2130903273, 2130903274, 2130903292, 2130903294, 2130903304, 2130903332, 2130903374, 2130903375, 2130903376, 2130903380, 2130903385, 2130903402, 2130903403, 2130903406, 2130903407, 2130903408, 2130903537, 2130903553, 2130903688, 2130903689, 2130903690, 2130903691, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903853, 2130903854, 2130903855, 2130903876, 2130903878, 2130903893, 2130903895, 2130903896, 2130903897, 2130903920, 2130903923, 2130903924, 2130903925, 2130903964, 2130903965, 2130904016, 2130904073, 2130904075, 2130904076, 2130904077, 2130904079, 2130904080, 2130904081, 2130904082, 2130904093, 2130904094, 2130904154, 2130904155, 2130904157, 2130904158, 2130904193, 2130904207, 2130904208, 2130904209, 2130904210, 2130904211, 2130904212, 2130904213, 2130904214, 2130904215, 2130904216};
   public static final int[] IDS_E = new int[]{2130903108, 2130903118, 2130903119, 2130903121, 2130903122, 2130903123, 2130903539, 2130903540, 2130903756, 2130903834, 2130904191, 2130904192};
   public static final int[] IDS_R = new int[]{16843065, 2130903529, 2130903560, 2130903768, 2130903941, 2130903943, 2130904166, 2130904169, 2130904174};
   public static final int[] IDS_a0 = new int[]{2130903116, 2130903409, 2130903451, 2130903452, 2130903453, 2130903454, 2130903455, 2130903456, 2130903457, 2130903532, 2130903764, 2130903827, 2130903846, 2130903848, 2130903849, 2130903907};
   /**
    * Its first value is also the second element of IDS_A0, where it directly follows the value
    * held by IDS_c.
    */
   public static final int[] IDS_b0 = new int[]{16843072, 2130903575};
   public static final int[] IDS_c0 = new int[]{16843039, 16843040, 16843840, 2130903116, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903136, 2130903137, 2130903138, 2130903518, 2130903708, 2130903709, 2130903710, 2130903846, 2130903848, 2130903849, 2130903852, 2130903929, 2130903937};
   /**
    * A single-element array. Code that indexes it can use only index 0; index 1 throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final int[] IDS_y0 = new int[]{2130903085};
   public static final int[] IDS_z0 = new int[]{2130903892, 2130903940};
   /**
    * Opens with the only value of IDS_c followed by the first value of IDS_b0, so it shares those
    * leading entries with both.
    */
   public static final int[] IDS_A0 = new int[]{16843071, 16843072, 2130903178, 2130903179, 2130903180, 2130903182, 2130903183, 2130903184, 2130903323, 2130903324, 2130903326, 2130903327, 2130903329};
   public static final int[] IDS_C0 = new int[]{16843016, 2130903198, 2130903199, 2130903200};
   public static final int[] IDS_D0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903204, 2130903205, 2130903209, 2130903210, 2130903213, 2130903214, 2130903215, 2130903217, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223, 2130903228, 2130903229, 2130903230, 2130903232, 2130903247, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903253, 2130903423, 2130903530, 2130903543, 2130903547, 2130903909, 2130903929, 2130903937, 2130903945, 2130904095, 2130904110};
   public static final int[] IDS_s1 = new int[]{2130903203, 2130903224, 2130903225, 2130903226, 2130903926, 2130903955, 2130903956};
   public static final int[] IDS_t1 = new int[]{2130903561, 2130903563, 2130903564};
   public static final int[] IDS_u1 = new int[]{2130903243, 2130903246};
   public static final int[] IDS_x1 = new int[]{2130903244, 2130903739, 2130903927};
   public static final int[] IDS_B1 = new int[]{2130903258, 2130903259, 2130903260, 2130903330, 2130903436, 2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903442, 2130903443, 2130903450, 2130903514, 2130903759, 2130903915, 2130903917, 2130903995, 2130904137, 2130904139, 2130904140, 2130904147, 2130904150, 2130904153};
   public static final int[] IDS_C1 = new int[]{2130903616, 2130903617};
   public static final int[] IDS_D1 = new int[]{16843173, 16843551, 16844359, 2130903086, 2130903603};
   public static final int[] IDS_E1 = new int[]{16843015, 2130903167, 2130903176, 2130903177};
   /**
    * Shares most of its entries with IDS_I1, but neither array contains the other. This one has
    * 2130903636 and 2130903659, which IDS_I1 lacks, while IDS_I1 has 16843189 and 16843190, which
    * are not here.
    */
   public static final int[] IDS_F1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903090, 2130903091, 2130903125, 2130903126, 2130903127, 2130903197, 2130903312, 2130903313, 2130903389, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903520, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903681, 2130903818, 2130903819, 2130903861, 2130903868, 2130903874, 2130903887, 2130903888, 2130903889, 2130904177, 2130904179, 2130904181, 2130904198};
   public static final int[] IDS_G1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903125, 2130903126, 2130903127, 2130903197, 2130903235, 2130903236, 2130903237, 2130903238, 2130903239, 2130903309, 2130903312, 2130903313, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903520, 2130903610, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903677, 2130903681};
   public static final int[] IDS_H1 = new int[]{2130903315, 2130903873};
   /**
    * Close to IDS_F1 in content; see there for values held by only one of the two. The two arrays
    * are separate objects of different contents.
    */
   public static final int[] IDS_I1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903090, 2130903091, 2130903125, 2130903126, 2130903127, 2130903197, 2130903308, 2130903312, 2130903313, 2130903373, 2130903389, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903520, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903681, 2130903818, 2130903819, 2130903861, 2130903868, 2130903874, 2130903889, 2130904179, 2130904181};
   public static final int[] IDS_J1 = new int[]{2130903602, 2130903993};
   public static final int[] IDS_K1 = new int[]{16842931, 2130903613, 2130903614, 2130903615, 2130903664, 2130903674, 2130903675};
   public static final int[] IDS_L1 = new int[]{2130903098, 2130903354, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359, 2130903361, 2130903362, 2130903363, 2130903766};
   public static final int[] IDS_M1 = new int[]{2130903096, 2130903097, 2130903124, 2130903266, 2130903394, 2130903517, 2130903963, 2130904116};
   public static final int[] IDS_N1 = new int[]{2130903409};
   public static final int[] IDS_O1 = new int[]{2130903257, 2130903409, 2130903444, 2130903530, 2130903945, 2130903949};
   public static final int[] IDS_U1 = new int[]{2130903128, 2130903129};
   public static final int[] IDS_X1 = new int[]{16842766, 2130903116, 2130903117, 2130903142, 2130903409, 2130903423, 2130903458, 2130903459, 2130903530, 2130903541, 2130903758, 2130903883, 2130903909, 2130903929, 2130903937, 2130903945, 2130904188};
   /**
    * Its only value is also the first element of IDS_U1, which adds 2130903129 after it.
    */
   public static final int[] IDS_Y1 = new int[]{2130903128};
   public static final int[] IDS_a2 = new int[]{2130903592, 2130903686};
   public static final int[] IDS_b2 = new int[]{2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509, 2130903510};
   public static final int[] IDS_c2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903502, 2130903511, 2130903512, 2130903513, 2130904186};
   public static final int[] IDS_d2 = new int[]{16843017, 16843264, 2130903515};
   /**
    * Holds three values; IDS_i2 on the next line holds the same list with the middle value,
    * 16842960, removed.
    */
   public static final int[] IDS_h2 = new int[]{16842755, 16842960, 16842961};
   public static final int[] IDS_i2 = new int[]{16842755, 16842961};
   public static final int[] IDS_j2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
   public static final int[] IDS_k2 = new int[]{16843173, 16844052};
   public static final int[] IDS_l2 = new int[]{2130903088, 2130903139, 2130903161, 2130903331, 2130903351, 2130903554, 2130903555, 2130903556, 2130903557, 2130903844, 2130903911, 2130903912, 2130903913, 2130904200};
   /**
    * These seven values appear, in the same order and with nothing between them, inside IDS_c0
    * just before its last two entries.
    */
   public static final int[] IDS_m2 = new int[]{2130903708, 2130903709, 2130903710, 2130903846, 2130903848, 2130903849, 2130903852};
   public static final int[] IDS_n2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903353, 2130903516, 2130903818, 2130903820, 2130904177, 2130904179, 2130904181};
   /**
    * Has the same first sixteen entries as IDS_q2 and the same length, 21. The two differ only in
    * their tails: this one ends with 2130904202 through 2130904206, while IDS_q2 ends with
    * 2130904201 through 2130904205.
    */
   public static final int[] IDS_o2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903353, 2130903516, 2130903818, 2130903820, 2130904179, 2130904181, 2130904202, 2130904203, 2130904204, 2130904205, 2130904206};
   public static final int[] IDS_p2 = new int[]{2130903353, 2130903389, 2130903516, 2130903600, 2130903820, 2130903861, 2130903863, 2130903864, 2130903865, 2130903866, 2130903957, 2130904179};
   /**
    * See IDS_o2 for how the two arrays differ. Because they share their first sixteen entries, a
    * check on just the start of either array cannot tell them apart.
    */
   public static final int[] IDS_q2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903353, 2130903516, 2130903818, 2130903820, 2130904179, 2130904181, 2130904201, 2130904202, 2130904203, 2130904204, 2130904205};
   public static final int[] IDS_r2 = new int[]{2130903516, 2130903820, 2130903821, 2130903822, 2130903836, 2130903838, 2130903839, 2130904183, 2130904184, 2130904185, 2130904195, 2130904196, 2130904197};
   public static final int[] IDS_s2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903125, 2130903126, 2130903127, 2130903197, 2130903312, 2130903313, 2130903520, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903681, 2130903757, 2130903761, 2130903767, 2130903771};
   public static final int[] IDS_t2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903378, 2130903383, 2130903762, 2130903944};
   public static final int[] IDS_u2 = new int[]{16842931, 16842996, 16842997, 16843137};
   public static final int[] IDS_v2 = new int[]{2130903558, 2130903562};
   public static final int[] IDS_y2 = new int[]{16843436, 16843437};
   public static final int[] IDS_z2 = new int[]{2130903109, 2130903110, 2130903111, 2130903112};
   public static final int[] IDS_E2 = new int[]{2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716};
   public static final int[] IDS_F2 = new int[]{16843296, 16843916, 2130903950, 2130903951, 2130903952, 2130903953};
   public static final int[] IDS_M2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903116, 2130903117, 2130903339, 2130903409, 2130903542, 2130903544, 2130903545, 2130903546, 2130903548, 2130903549, 2130903909, 2130903929, 2130903937, 2130903996, 2130903997, 2130904152};
   public static final int[] IDS_h3 = new int[]{2130903202, 2130903926, 2130903956};
   /**
    * Its last entry, 2130904219, is below Integer.MAX_VALUE (2147483647) by 16579428. The literal
    * therefore fits in an int without a cast, but adding more than that amount to it would
    * overflow.
    */
   public static final int[] IDS_l3 = new int[]{16843277, 2130903364, 2130903365, 2130903366, 2130903367, 2130903833, 2130903894, 2130904217, 2130904218, 2130904219};
   public static final int[] IDS_u3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903573, 2130903585, 2130903586, 2130903593, 2130903594, 2130903598};
   public static final int[] IDS_F3 = new int[]{16843237, 2130903181, 2130903204, 2130903206, 2130903207, 2130903208, 2130903209, 2130903909, 2130903929, 2130903937, 2130903987, 2130903996, 2130903997};
   public static final int[] IDS_Q3 = new int[]{16843015, 2130903167, 2130903169, 2130903171, 2130903172, 2130903176, 2130903196, 2130903211, 2130903424, 2130903430, 2130904189};
   public static final int[] IDS_b4 = new int[]{2130903988, 2130903989};
   public static final int[] IDS_c4 = new int[]{2130903379, 2130903381, 2130903382, 2130903384, 2130903608};
   /**
    * Its second value is the only element of IDS_q6. Both values also appear in IDS_Q3, while
    * IDS_E1 holds the first value but not the second.
    */
   public static final int[] IDS_h4 = new int[]{2130903176, 2130904189};
   /**
    * This pair of values recurs as adjacent entries in IDS_c0, IDS_D0, IDS_X1, IDS_M2, IDS_F3,
    * IDS_n5, IDS_N5, IDS_Z5 and IDS_K6. IDS_M4 holds only the first of the two.
    */
   public static final int[] IDS_k4 = new int[]{2130903929, 2130903937};
   public static final int[] IDS_n4 = new int[]{2130904119, 2130904120, 2130904121, 2130904170, 2130904171, 2130904172};
   public static final int[] IDS_o4 = new int[]{16843958, 16844159, 2130903685};
   public static final int[] IDS_s4 = new int[]{16842804, 16844159, 2130903685};
   public static final int[] IDS_w4 = new int[]{2130903245, 2130903601};
   public static final int[] IDS_x4 = new int[]{2130903704, 2130903706, 2130903827, 2130904005, 2130904138};
   public static final int[] IDS_D4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   public static final int[] IDS_E4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903087, 2130903316, 2130903548, 2130903549, 2130903835, 2130903942, 2130904160};
   public static final int[] IDS_F4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903882, 2130903998};
   public static final int[] IDS_G4 = new int[]{2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777};
   public static final int[] IDS_H4 = new int[]{2130903090, 2130903091, 2130903389, 2130903817, 2130903819, 2130903861, 2130903887, 2130903888, 2130903889, 2130904179};
   public static final int[] IDS_I4 = new int[]{2130903837, 2130903840};
   public static final int[] IDS_J4 = new int[]{2130903094, 2130903352, 2130903610, 2130903778, 2130903818, 2130903946};
   public static final int[] IDS_K4 = new int[]{2130903368, 2130903611};
   public static final int[] IDS_L4 = new int[]{2130904047, 2130904048, 2130904049};
   public static final int[] IDS_M4 = new int[]{16843093, 16843097, 16843173, 2130903707, 2130903929};
   public static final int[] IDS_S4 = new int[]{2130903116, 2130903409, 2130903571, 2130903572, 2130903577, 2130903578, 2130903582, 2130903583, 2130903584, 2130903596, 2130903597, 2130903598, 2130903606, 2130903763};
   public static final int[] IDS_h5 = new int[]{2130903523, 2130903580, 2130903765, 2130903846, 2130903852};
   public static final int[] IDS_n5 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903145, 2130903381, 2130903382, 2130903400, 2130903409, 2130903523, 2130903572, 2130903574, 2130903576, 2130903577, 2130903578, 2130903579, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903595, 2130903598, 2130903599, 2130903763, 2130903929, 2130903937, 2130903999, 2130904000, 2130904001, 2130904002, 2130904161};
   public static final int[] IDS_o5 = new int[]{2130903242, 2130904046};
   public static final int[] IDS_p5 = new int[]{2130903099, 2130903386, 2130903387, 2130903388, 2130903684, 2130903753, 2130903760, 2130903823, 2130903831, 2130903842, 2130903910, 2130903971, 2130903972, 2130903973, 2130903974, 2130903975, 2130904162, 2130904163, 2130904164};
   public static final int[] IDS_q5 = new int[]{16843126, 16843465, 2130903843};
   public static final int[] IDS_r5 = new int[]{2130903984};
   public static final int[] IDS_s5 = new int[]{16842972, 16843551, 2130903652, 2130903818, 2130904198};
   public static final int[] IDS_t5 = new int[]{2130903739};
   public static final int[] IDS_v5 = new int[]{2130903769, 2130904190};
   public static final int[] IDS_w5 = new int[]{2130903845, 2130903851};
   public static final int[] IDS_x5 = new int[]{16842948, 16842987, 16842993, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903612, 2130903908, 2130903962, 2130903977};
   public static final int[] IDS_y5 = new int[]{2130903566};
   public static final int[] IDS_z5 = new int[]{2130903135};
   public static final int[] IDS_B5 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903247, 2130903307, 2130903369, 2130903519, 2130903550, 2130903609, 2130903890, 2130903891, 2130903918, 2130903919, 2130904003, 2130904012, 2130904199};
   public static final int[] IDS_C5 = new int[]{2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903340, 2130903341, 2130903342, 2130903343, 2130903344};
   public static final int[] IDS_N5 = new int[]{2130903323, 2130903324, 2130903325, 2130903326, 2130903327, 2130903328, 2130903329, 2130903929, 2130903937, 2130903996, 2130903997};
   public static final int[] IDS_X5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903521, 2130903522, 2130903604, 2130903605, 2130904117, 2130904118, 2130904122, 2130904123, 2130904124, 2130904128, 2130904129, 2130904130, 2130904134, 2130904166, 2130904167, 2130904168, 2130904173};
   public static final int[] IDS_Y5 = new int[]{2130903959, 2130903960, 2130903961};
   public static final int[] IDS_Z5 = new int[]{16843039, 2130903076, 2130903092, 2130903113, 2130903116, 2130903117, 2130903409, 2130903754, 2130903929, 2130903937};
   public static final int[] IDS_k6 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903877};
   public static final int[] IDS_l6 = new int[]{16842960, 2130903314};
   /**
    * Has the same contents as IDS_h; see there for how equality behaves between the two objects.
    */
   public static final int[] IDS_m6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   /**
    * Its one value is the first entry of IDS_j and the second entry of IDS_i.
    */
   public static final int[] IDS_n6 = new int[]{16843161};
   public static final int[] IDS_o6 = new int[]{2130903370};
   public static final int[] IDS_p6 = new int[]{16843044, 16843045, 16843074, 2130903947, 2130903970, 2130904014, 2130904015, 2130904017, 2130904125, 2130904126, 2130904127, 2130904165, 2130904175, 2130904176};
   public static final int[] IDS_q6 = new int[]{2130904189};
   public static final int[] IDS_s6 = new int[]{16842754, 16842994, 16843087};
   /**
    * Ascending, with 2130904018 through 2130904039 consecutive. The run then skips 2130904040 and
    * 2130904042, so position k does not hold the first value plus k for later entries.
    */
   public static final int[] IDS_t6 = new int[]{2130904018, 2130904019, 2130904020, 2130904021, 2130904022, 2130904023, 2130904024, 2130904025, 2130904026, 2130904027, 2130904028, 2130904029, 2130904030, 2130904031, 2130904032, 2130904033, 2130904034, 2130904035, 2130904036, 2130904037, 2130904038, 2130904039, 2130904041, 2130904043, 2130904044, 2130904045};
   public static final int[] IDS_u6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903503, 2130903512, 2130904050, 2130904105};
   public static final int[] IDS_I6 = new int[]{2130904100};
   /**
    * Checked in full, its entries are in ascending order, from seven values below two billion to
    * 2130904011. The recurring pair held by IDS_k4 sits near its end.
    */
   public static final int[] IDS_K6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903345, 2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420, 2130903425, 2130903426, 2130903427, 2130903428, 2130903429, 2130903431, 2130903432, 2130903435, 2130903525, 2130903526, 2130903527, 2130903528, 2130903533, 2130903534, 2130903535, 2130903536, 2130903856, 2130903857, 2130903858, 2130903859, 2130903860, 2130903870, 2130903871, 2130903872, 2130903879, 2130903880, 2130903881, 2130903929, 2130903937, 2130903979, 2130903980, 2130903981, 2130903982, 2130903983, 2130904009, 2130904010, 2130904011};
   public static final int[] IDS_Y7 = new int[]{16842804, 2130903421, 2130903422};
   /**
    * Several of its values also appear in IDS_a, including the run 2130903317 through 2130903322,
    * though the two arrays differ in length and in their other entries.
    */
   public static final int[] IDS_c8 = new int[]{16842927, 16843072, 2130903168, 2130903255, 2130903256, 2130903317, 2130903318, 2130903319, 2130903320, 2130903321, 2130903322, 2130903703, 2130903705, 2130903755, 2130903763, 2130903825, 2130903826, 2130903877, 2130904004, 2130904006, 2130904007, 2130904137, 2130904141, 2130904142, 2130904143, 2130904144, 2130904145, 2130904146, 2130904148, 2130904149};
   public static final int[] IDS_d8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903116};
   public static final int[] IDS_e8 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904177};
   public static final int[] IDS_f8 = new int[]{16842960, 2130903106, 2130903310, 2130903311, 2130903404, 2130903611, 2130903815, 2130903861, 2130903978, 2130904178, 2130904180};
   public static final int[] IDS_g8 = new int[]{2130903314, 2130903903, 2130903904, 2130903905, 2130903906};
   public static final int[] IDS_h8 = new int[]{16842752, 16842970, 2130903847, 2130903850, 2130904115};
   public static final int[] IDS_i8 = new int[]{16842964, 2130903116, 2130903117};
   public static final int[] IDS_j8 = new int[]{16842948};
   /**
    * The last array in the class, with three ascending values. Its first two values also appear in
    * other arrays here, for example in IDS_i and IDS_g.
    */
   public static final int[] IDS_k8 = new int[]{16842960, 16842994, 16842995};
}
