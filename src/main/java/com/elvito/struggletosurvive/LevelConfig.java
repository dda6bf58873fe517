/*
 * Holds a table of fifty fixed level layouts and the shared static state that selects and receives
 * them. A caller sets level to a zero-based index and then calls applyLevel, which reads level and
 * copies that layout into public static fields. Each layout has a spawn point, six numbered groups
 * of coordinate arrays with their counts, and an optional extra point. Every field is static, so
 * only one layout is in effect at a time, and each applyLevel call overwrites the previous one in
 * place. Progress and per-round values such as stars, best scores and use counters sit beside the
 * layout in the same class.
 */
package com.elvito.struggletosurvive;

import java.util.ArrayList;
import java.util.List;

/**
 * Never instantiated in practice, since every member is static; the one method works entirely by
 * assigning these fields from literal values.
 */
public class LevelConfig {
    /**
     * Zero-based layout index. applyLevel handles 0 through 49, and the case labels mark index 25
     * as level 26, so level + 1 is the number those labels show. Any other value, including
     * negatives or 50, reaches the default branch and changes nothing. It starts at 0, so calling
     * applyLevel before anything sets it loads the first layout.
     */
    public static int level = 0;
    /**
     * applyLevel neither reads nor writes currentStage, so its value depends only on code outside
     * that method.
     */
    public static int currentStage = 0;
    /**
     * Starts at 0. applyLevel does not consult it, so it places no limit on which index applyLevel
     * will load.
     */
    public static int unlockedLevel = 0;
    /**
     * applyLevel neither fills nor reads levelStars and bestScores, so loading a layout leaves
     * them as they are.
     */
    public static List<String> levelStars = new ArrayList<>();
    public static List<Integer> bestScores = new ArrayList<>();

    /**
     * Starting coordinates, rewritten by every handled case. Across the table spawnX runs from 38
     * (index 36) to 776 (index 49), and spawnY runs from 30 (index 48) to 450 (indices 0 and 3).
     */
    public static float spawnX, spawnY;
    /**
     * First group: parallel arrays in which firstX[i] and firstY[i] form one point, with
     * firstCount giving how many points are valid. Every handled case assigns new arrays of length
     * firstCount, which is between 1 and 3, and copies that value into initialFirstCount. Right
     * after applyLevel the two counts therefore agree; only a later change to firstCount can make
     * them differ.
     */
    public static float[] firstX, firstY; public static int firstCount; public static int initialFirstCount;
    /**
     * Second group, laid out the same way. Indices 0 to 2 set secondCount to 0 without assigning
     * secondX or secondY. Those arrays stay null if no earlier call filled them, or keep an
     * earlier layout's points, so loops must stop at secondCount, not at the array length. From
     * index 3 on, the count is 1 to 3.
     */
    public static float[] secondX, secondY; public static int secondCount;
    /**
     * thirdCount, declared with the sixth group, bounds thirdX and thirdY. At index 42,
     * thirdCount = 2 matches the two entries {400, 400} and {260, 36}.
     */
    public static float[] thirdX, thirdY;
    /**
     * applyLevel never writes sandClockUses, roundScore, magicSmokeUses, roundStars,
     * strengthWaterUses or killCombo, so loading or reloading a layout does not reset them.
     */
    public static int sandClockUses = 0;
    public static int roundScore = 0;
    public static int magicSmokeUses = 0;
    public static int roundStars = 0;
    /**
     * Like the other counters beside it, this starts at 0, here through Java's default for a
     * static int rather than an explicit initializer.
     */
    public static int strengthWaterUses;
    public static int killCombo;

    /**
     * Fourth group. Its count is 0 for indices 0 to 24, 33 and 43, and in those cases fourthX and
     * fourthY are not reassigned. Nonzero counts run from 1 to 3.
     */
    public static float[] fourthX, fourthY; public static int fourthCount;
    /**
     * fifthX and fifthY are bounded by fifthCount. sixthCount, declared beside them, bounds sixthX
     * and sixthY. For example, index 30 sets sixthCount = 2 next to two
     * sixth points.
     */
    public static float[] fifthX, fifthY; public static int fifthCount; public static int sixthCount;
    /**
     * sixthX and sixthY are sized by sixthCount. thirdCount, declared beside them, bounds thirdX and
     * thirdY.
     */
    public static float[] sixthX, sixthY; public static int thirdCount;
    /**
     * A single optional point. hasExtra is an int used as a flag and only ever set to 0 or 1 here;
     * extraX and extraY are assigned only in cases that set it to 1. Cases that set 0 (indices 0
     * to 11, 27, 44 and 47) leave the coordinates of the last layout that had one. For example,
     * applying index 26 and then 27 leaves extraX = 530 and extraY = 100 while hasExtra = 0, so
     * hasExtra must be checked before the point is used.
     */
    public static float extraX, extraY; public static int hasExtra;

    /**
     * applyLevel does not touch rewardsClaimed; it stays null until something else assigns it.
     */
    public static boolean rewardsClaimed[];

    // Loads the layout of the current level into the static fields.
    public static void applyLevel() {
        // Dispatches on level alone, and each case is a straight list of literal assignments with
        // no computation. Every handled case writes spawnX, spawnY, firstX, firstY, all six
        // counts, initialFirstCount and hasExtra, so none of those can be left over from an
        // earlier layout. The other arrays and extraX/extraY are written only when their group or
        // point is present.
        switch (level) {
            // Index 0 is the smallest layout: one first-group point at (100, 100), with every
            // other count at 0 and no extra point.
            case 0:
                //level 1

                spawnX = 80;
                spawnY = 450;
                firstCount = 1;
                // Each case builds new array objects from initializers, so a layout never shares
                // arrays with the one applied before it. A reference kept to an old firstX still
                // sees the old points after applyLevel runs.
                firstX = new float[]{100};
                firstY = new float[]{100};
                // Here initialFirstCount is copied after the arrays; in other cases it comes
                // before them. The order has no effect because nothing in between changes
                // firstCount.
                initialFirstCount = firstCount;
                secondCount = 0;
                // Zeroing every other count in the same case means that moving back from a larger
                // layout, such as index 49, to index 0 cannot leave nonzero counts pointing into
                // that layout's old arrays.
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;
            case 1:

                spawnX = 150;
                spawnY = 32;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{400, 700};
                firstY = new float[]{380, 300};
                secondCount = 0;
                fourthCount = 0;
                fifthCount = 0;sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;
            case 2:

                // Index 2 is the first layout with three first-group points, the largest
                // firstCount anywhere in the table.
                spawnX = 400;
                spawnY = 190;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{600, 700, 200};
                firstY = new float[]{430, 130, 50};
                secondCount = 0;
                fourthCount = 0;
                fifthCount = 0;sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;
            case 3:

                spawnX = 750;
                spawnY = 450;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{450, 60, 230};
                firstY = new float[]{450, 420, 70};

                // Index 3 is where the second group first appears, with one point at (200, 240).
                // From here on, every case gives the second group at least one point.
                secondCount = 1;
                secondX = new float[]{200};

                secondY = new float[]{240};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;
            case 4:

                spawnX = 250;
                spawnY = 390;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{400, 700};
                firstY = new float[]{280, 100};

                secondCount = 1;
                secondX = new float[]{400};
                secondY = new float[]{250};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;
            case 5:

                spawnX = 360;
                spawnY = 135;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{100, 260, 600};
                firstY = new float[]{400, 215, 70};
                secondCount = 1;
                secondX = new float[]{400};
                secondY = new float[]{240};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;
            case 6:

                spawnX = 360;
                spawnY = 356;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{100, 700, 300};
                firstY = new float[]{280, 420, 240};
                secondCount = 1;
                secondX = new float[]{240};
                secondY = new float[]{90};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;
            case 7:

                spawnX = 215;
                spawnY = 380;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{80, 200, 600};
                firstY = new float[]{130, 100, 320};
                secondCount = 1;
                secondX = new float[]{500};
                secondY = new float[]{90};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;
            case 8:

                spawnX = 215;
                spawnY = 215;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{60, 700, 700};
                firstY = new float[]{420, 420, 80};
                secondCount = 1;
                secondX = new float[]{100};
                secondY = new float[]{100};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;
            case 9:

                spawnX = 485;
                spawnY = 45;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{60, 400, 650};
                firstY = new float[]{200, 300, 230};
                secondCount = 1;
                secondX = new float[]{100};
                secondY = new float[]{100};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;
            case 10:

                spawnX = 215;
                spawnY = 320;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{100, 670};
                firstY = new float[]{100, 390};
                // Index 10 is the first layout with two second-group points; indices 3 to 9 each
                // have one.
                secondCount = 2;
                secondX = new float[]{260, 670};
                secondY = new float[]{220, 90};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;
            case 11:

                spawnX = 750;
                spawnY = 380;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{100, 380, 380};
                firstY = new float[]{400, 400, 260};
                secondCount = 2;
                secondX = new float[]{80, 700};
                secondY = new float[]{100, 80};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 0;
                break;

            // From index 12 onward, each case body sits in braces. The braces open a block scope,
            // but no local variables are declared, so the cases behave like the unbraced ones
            // above.
            case 12:
            {

                spawnX = 525;
                spawnY = 165;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{80, 700};
                firstY = new float[]{400, 400};
                secondCount = 2;
                secondX = new float[]{560, 90};
                secondY = new float[]{400, 255};
                // Index 12 is the first case to set hasExtra to 1, placing the extra point at
                // (300, 100). Every case up to index 26 keeps it at 1.
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 1; extraX = 300; extraY = 100;
                break;
            }
            case 13:
            {

                spawnX = 40;
                spawnY = 115;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{680, 100, 560};
                firstY = new float[]{210, 240, 315};
                secondCount = 2;
                secondX = new float[]{148, 90};
                secondY = new float[]{397, 255};
               fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 1; extraX = 370; extraY = 220;
                break;
            }
            case 14:
            {

                spawnX = 740;
                spawnY = 45;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{320, 680, 570};
                firstY = new float[]{260, 345, 210};
                secondCount = 2;
                secondX = new float[]{80, 410};
                secondY = new float[]{400, 410};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 1; extraX = 100; extraY = 240;
                break;
            }
            case 15:
            {

                spawnX = 231;
                spawnY = 299;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{90, 615, 570};
                firstY = new float[]{90, 410, 210};
                // secondCount reaches its largest value, 3, only in indices 15 to 19; later
                // layouts use 1 or 2.
                secondCount = 3;
                secondX = new float[]{290, 220, 560};
                secondY = new float[]{90, 180, 290};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0; hasExtra = 1; extraX = 600; extraY = 100;
                break;
            }
            case 16:
            {
                spawnX = 280;
                spawnY = 55;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{410, 700, 700};
                firstY = new float[]{410, 400, 280};
                // From here the extra point is assigned before the second group. The order has no
                // effect because no assignment in a case reads another field.
                hasExtra = 1; extraX = 350; extraY = 200;
                secondCount = 3;
                secondX = new float[]{400, 80, 570};
                secondY = new float[]{80, 400, 270};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0;
                break;
            }
            case 17:
            {
                spawnX = 85;
                spawnY = 120;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{80, 420, 710};
                firstY = new float[]{400, 390, 350};
                hasExtra = 1; extraX = 600; extraY = 100;
                secondCount = 3;
                secondX = new float[]{110, 360, 660};
                secondY = new float[]{270, 280, 200};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0;
                break;
            }
            case 18:
            {
                spawnX = 700;
                spawnY = 150;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{710, 70, 320};
                firstY = new float[]{400, 110, 250};
                hasExtra = 1; extraX = 290; extraY = 80;
                secondCount = 3;
                secondX = new float[]{450, 450, 120};
                secondY = new float[]{400, 120, 410};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0;
                break;
            }
            case 19:
            {
                spawnX = 700;
                spawnY = 55;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{720, 80, 270};
                firstY = new float[]{400, 400, 280};
                hasExtra = 1; extraX = 140; extraY = 80;
                secondCount = 3;
                secondX = new float[]{250, 300, 110};
                secondY = new float[]{160, 400, 280};
                fourthCount = 0; fifthCount = 0; sixthCount = 0; thirdCount = 0;
                break;
            }
            case 20:
            {
                spawnX = 278;
                spawnY = 343;
                firstCount = 2;
                initialFirstCount = firstCount;
            firstX = new float[]{500, 700};
            firstY = new float[]{190, 400};
            hasExtra = 1; extraX = 120; extraY = 100;
            secondCount = 1; secondX = new float[]{380}; secondY = new float[]{270};
                fourthCount = 0; sixthCount = 0; thirdCount = 0;
                // Index 20 is the first layout where fifthCount is nonzero and fifthX and
                // fifthY are set.
                fifthCount = 1;
                fifthX = new float[]{320}; fifthY = new float[]{100};
                break;
            }
            case 21:
            {
                spawnX = 605;
                spawnY = 240;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{280, 100, 280};
                firstY = new float[]{400, 240, 80};
                hasExtra = 1; extraX = 530; extraY = 80;
                secondCount = 1; secondX = new float[]{460}; secondY = new float[]{245};
                // fifthX holds 90 twice, and fifthY holds 400 and 390, so the two fifth points lie
                // 10 apart in y; near-duplicate points are stored exactly as listed.
                fifthCount = 2; fifthX = new float[]{90, 90}; fifthY = new float[]{400, 390};
                fourthCount = 0; sixthCount = 0; thirdCount = 0;
                break;
            }
            case 22:
            {
                spawnX = 352;
                spawnY = 178;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{80, 80};
                firstY = new float[]{80, 400};
                hasExtra = 1; extraX = 700; extraY = 240;
                secondCount = 2; secondX = new float[]{265, 600}; secondY = new float[]{312, 90};
                fifthCount = 1; fifthX = new float[]{670}; fifthY = new float[]{380};
                fourthCount = 0; sixthCount = 0; thirdCount = 0;

                break;
            }
            case 23:
            {
                spawnX = 760;
                spawnY = 440;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{140, 400};
                firstY = new float[]{190, 220};
                hasExtra = 1; extraX = 140; extraY = 390;
                secondCount = 2; secondX = new float[]{560, 280}; secondY = new float[]{270, 110};
                fifthCount = 2; fifthX = new float[]{660, 110}; fifthY = new float[]{100, 90};
                fourthCount = 0; sixthCount = 0; thirdCount = 0;
                break;
            }
            case 24:
            {
                spawnX = 186;
                spawnY = 448;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{640, 700};
                firstY = new float[]{190, 400};
                hasExtra = 1; extraX = 90; extraY = 100;
                secondCount = 2; secondX = new float[]{350, 420}; secondY = new float[]{90, 90};
                // All three fifth points share y = 240 and are listed out of x order (120, 700,
                // 300). Nothing sorts them, so fifthX[i] always pairs with fifthY[i] by position.
                fifthCount = 3; fifthX = new float[]{120,700,300}; fifthY = new float[]{240,240,240};
                fourthCount = 0; sixthCount = 0; thirdCount = 0;
                break;
            }
            case 25: // 26 (0-index 25)
            {
                spawnX = 750;
                spawnY = 32;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{80, 500};
                firstY = new float[]{110, 400};
                hasExtra = 1; extraX = 90; extraY = 400;
                secondCount = 1; secondX = new float[]{260}; secondY = new float[]{250};
                fifthCount = 2; fifthX = new float[]{390,440}; fifthY = new float[]{90,390};
                // Index 25 brings in the fourth group for the first time, with one point at (560,
                // 270), while sixthCount and thirdCount stay 0.
                fourthCount = 1; fourthX = new float[]{560}; fourthY = new float[]{270};
                sixthCount = 0; thirdCount = 0;
                break;
            }
            case 26: // 27
            {
                spawnX = 420;
                spawnY = 436;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{340, 700, 80};
                firstY = new float[]{400, 80, 210};
                hasExtra = 1; extraX = 530; extraY = 100;
                secondCount = 2; secondX = new float[]{300, 80}; secondY = new float[]{270, 400};
                fifthCount = 1; fifthX = new float[]{470}; fifthY = new float[]{180};
                fourthCount = 1; fourthX = new float[]{630}; fourthY = new float[]{380};
                sixthCount = 0; thirdCount = 0;
                break;
            }
            case 27: // 28
            {
                spawnX = 400;
                spawnY = 193;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{80, 700};
                firstY = new float[]{240, 240};
                // hasExtra returns to 0 here after fifteen layouts at 1 (indices 12 to 26), and
                // extraX and extraY are not touched.
                hasExtra = 0;
                secondCount = 2; secondX = new float[]{90, 700}; secondY = new float[]{90, 390};
                fifthCount = 2; fifthX = new float[]{90, 700}; fifthY = new float[]{390, 90};
                // Index 27 is the first layout with two fourth-group points, both at x = 400 with
                // y = 80 and 400.
                fourthCount = 2; fourthX = new float[]{400, 400}; fourthY = new float[]{80, 400};
                sixthCount = 0; thirdCount = 0;
                break;
            }
            case 28: // 29
            {
                spawnX = 227;
                spawnY = 290;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{120, 700, 360};
                firstY = new float[]{100, 150, 90};
                hasExtra = 1; extraX = 400; extraY = 400;
                secondCount = 2; secondX = new float[]{330, 560}; secondY = new float[]{240, 200};
                fifthCount = 1; fifthX = new float[]{700}; fifthY = new float[]{390};
                fourthCount = 1; fourthX = new float[]{330}; fourthY = new float[]{400};
                sixthCount = 0; thirdCount = 0;
                break;
            }
            case 29: // 30
            {
                spawnX = 48;
                spawnY = 40;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{250, 690, 550};
                firstY = new float[]{230, 320, 260};
                hasExtra = 1; extraX = 700; extraY = 80;
                secondCount = 2; secondX = new float[]{680, 350}; secondY = new float[]{400, 400};
                fifthCount = 2; fifthX = new float[]{100, 430}; fifthY = new float[]{290, 90};
                fourthCount = 1; fourthX = new float[]{410}; fourthY = new float[]{250};
                sixthCount = 0; thirdCount = 0;
                break;
            }
            case 30: // 31
            {
                spawnX = 760;
                spawnY = 47;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{200, 550};
                firstY = new float[]{280, 210};
                hasExtra = 1; extraX = 100; extraY = 80;
                secondCount = 1; secondX = new float[]{540}; secondY = new float[]{390};
                fifthCount = 1; fifthX = new float[]{500}; fifthY = new float[]{100};
                fourthCount = 1; fourthX = new float[]{170}; fourthY = new float[]{260};
                // This is the first layout to use the sixth pair; sixthCount = 2 matches the
                // two entries in sixthX and sixthY. thirdCount stays 0, so thirdX and thirdY are
                // not assigned and keep their earlier contents.
                sixthCount = 2; sixthX = new float[]{242, 670}; sixthY = new float[]{334, 36};
                thirdCount = 0;
                break;
            }
            case 31: // 32
            {
                spawnX = 356;
                spawnY = 137;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{670, 145, 480};
                firstY = new float[]{390, 400, 90};
                hasExtra = 1; extraX = 700; extraY = 80;
                secondCount = 2; secondX = new float[]{680, 400}; secondY = new float[]{240, 260};
                fifthCount = 1; fifthX = new float[]{150}; fifthY = new float[]{160};
                fourthCount = 1; fourthX = new float[]{340}; fourthY = new float[]{380};
                // sixthCount grows to 3 at index 31, one more than the two points index 30
                // introduced.
                sixthCount = 3; sixthX = new float[]{345, 544, 200}; sixthY = new float[]{180, 330, 330};
                thirdCount = 0;
                break;
            }
            case 32: // 33
            {
                spawnX = 200;
                spawnY = 276;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{100, 680, 290};
                firstY = new float[]{390, 80, 240};
                hasExtra = 1; extraX = 700; extraY = 420;
                secondCount = 2; secondX = new float[]{460, 450}; secondY = new float[]{240, 400};
                fifthCount = 1; fifthX = new float[]{310}; fifthY = new float[]{80};
                fourthCount = 1; fourthX = new float[]{680}; fourthY = new float[]{260};
                // Two sixth points share y = 35, and the third sits at (270, 320). Several sixth
                // groups in the table use y values near 35 or near 330.
                sixthCount = 3; sixthX = new float[]{170, 600, 270}; sixthY = new float[]{35, 35, 320};
                thirdCount = 0;
                break;
            }
            case 33: // 34
            {
                spawnX = 374;
                spawnY = 288;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{450, 270, 590};
                firstY = new float[]{230, 400, 80};
                hasExtra = 1; extraX = 500; extraY = 390;
                secondCount = 2; secondX = new float[]{700, 100}; secondY = new float[]{320, 90};
                fifthCount = 1; fifthX = new float[]{170}; fifthY = new float[]{260};
                // Index 33 sets fourthCount to 0 without assigning fourthX or fourthY. After index
                // 32 those arrays still hold {680} and {260}, and only the zero count says they
                // are to be ignored.
                fourthCount = 0;
                sixthCount = 3; sixthX = new float[]{230, 570, 360}; sixthY = new float[]{190, 332, 35};
                thirdCount = 0;
                break;
            }
            case 34: // 35
            {
                spawnX = 300;
                spawnY = 340;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{80, 200, 550};
                firstY = new float[]{80, 400, 240};
                hasExtra = 1; extraX = 510; extraY = 100;
                secondCount = 2; secondX = new float[]{260, 300}; secondY = new float[]{240, 90};
                fifthCount = 1; fifthX = new float[]{660}; fifthY = new float[]{90};
                fourthCount = 1; fourthX = new float[]{680}; fourthY = new float[]{390};
                sixthCount = 3; sixthX = new float[]{640, 557, 220}; sixthY = new float[]{36, 330, 191};
                thirdCount = 0;
                break;
            }
            case 35: // 36
            {
                spawnX = 759;
                spawnY = 440;
                firstCount = 2;
                initialFirstCount = firstCount;
            // fifthCount is set here ahead of the first-group arrays, apart from its fifthX and
            // fifthY assignments further down. The count and the arrays still end up matching at
            // one point.
            fifthCount = 1;
                firstX = new float[]{90, 300};
                firstY = new float[]{290, 260};
                hasExtra = 1; extraX = 100; extraY = 300;
                secondCount = 2; secondX = new float[]{260, 520}; secondY = new float[]{240, 250};
                fifthX = new float[]{530}; fifthY = new float[]{400};
                fourthCount = 2; fourthX = new float[]{700, 100}; fourthY = new float[]{120, 400};
                // Four entries each, the largest sixth group in the table, matching sixthCount
                // = 4.
                sixthCount = 4; sixthX = new float[]{188, 394, 600, 398};  sixthY = new float[]{352, 330, 352, 160};
                thirdCount = 0;
                break;
            }
            case 36: // 37
            {
                spawnX = 38;
                spawnY = 212;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{110, 700};
                firstY = new float[]{400, 400};
                hasExtra = 1; extraX = 700; extraY = 100;
                secondCount = 2; secondX = new float[]{350, 480}; secondY = new float[]{380, 344};
                fifthCount = 2; fifthX = new float[]{275, 500}; fifthY = new float[]{162, 180};
                fourthCount = 2; fourthX = new float[]{380, 390}; fourthY = new float[]{80, 410};
                // Index 36 also has a four-point sixth group: x = 100 and 700 share y = 251, and x
                // = 334 and 460 share y = 38.
                sixthCount = 4; sixthX = new float[]{334,100,700,460}; sixthY = new float[]{38,251,251,38};
                thirdCount = 0;
                break;
            }
            case 37: // 38
            {

                spawnX = 234;
                spawnY = 216;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{210, 490};
                firstY = new float[]{110, 250};
                hasExtra = 1; extraX = 400; extraY = 100;
                secondCount = 2; secondX = new float[]{480, 320}; secondY = new float[]{83, 250};
                fifthCount = 2; fifthX = new float[]{140, 660}; fifthY = new float[]{350, 180};
                fourthCount = 1; fourthX = new float[]{630}; fourthY = new float[]{400};
                sixthCount = 3; sixthX = new float[]{510, 300, 630}; sixthY = new float[]{340, 340, 35};
                thirdCount = 0;
                break;
            }
            case 38: // 39
            {
                spawnX = 175;
                spawnY = 269;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{730, 90, 700};
                firstY = new float[]{230, 380, 90};
                hasExtra = 1; extraX = 400; extraY = 300;
                secondCount = 2; secondX = new float[]{400, 560}; secondY = new float[]{240, 390};
                fifthCount = 1; fifthX = new float[]{420}; fifthY = new float[]{80};
                fourthCount = 1; fourthX = new float[]{270}; fourthY = new float[]{380};
                sixthCount = 4; sixthX = new float[]{160, 513, 262, 545}; sixthY = new float[]{35, 35, 190, 335};
                thirdCount = 0;
                break;
            }
            case 39: // 40
            {
                spawnX = 222;
                spawnY = 208;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{265, 700};
                firstY = new float[]{100, 280};
                hasExtra = 1; extraX = 600; extraY = 150;
                secondCount = 2; secondX = new float[]{100, 420}; secondY = new float[]{400, 80};
                fifthCount = 2; fifthX = new float[]{660, 490}; fifthY = new float[]{370, 325};
                fourthCount = 1; fourthX = new float[]{100}; fourthY = new float[]{100};
                sixthCount = 4; sixthX = new float[]{225, 368, 586, 666}; sixthY = new float[]{332, 332, 332, 36};
            thirdCount = 0;
                break;
            }
            case 40: // 41
            {
                spawnX = 590;
                spawnY = 440;
                firstCount = 2;
                initialFirstCount = firstCount;
                // Both first-group points sit at x = 100, at y = 390 and 90; repeated x values
                // within a group are kept as given.
                firstX = new float[]{100, 100};
                firstY = new float[]{390, 90};
                hasExtra = 1; extraX = 400; extraY = 100;
                secondCount = 2; secondX = new float[]{400, 270}; secondY = new float[]{380, 190};
                fifthCount = 1; fifthX = new float[]{700}; fifthY = new float[]{240};
                fourthCount = 1; fourthX = new float[]{130}; fourthY = new float[]{240};
                sixthCount = 2; sixthX = new float[]{253, 393}; sixthY = new float[]{323, 205};
                // Index 40 is the first layout that assigns thirdX and thirdY. It has one point,
                // matching thirdCount = 1.
                thirdCount = 1;
                thirdX = new float[]{600}; thirdY = new float[]{37};
                break;
            }
            case 41: // 42
            {
                spawnX = 378;
                spawnY = 227;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{500, 650};
                firstY = new float[]{169, 380};
                hasExtra = 1; extraX = 300; extraY = 100;
                secondCount = 2; secondX = new float[]{690, 145}; secondY = new float[]{167, 360};
                fifthCount = 1; fifthX = new float[]{400}; fifthY = new float[]{360};
                fourthCount = 1; fourthX = new float[]{100}; fourthY = new float[]{100};
                // Index 41 is the only layout with exactly one sixth point.
                sixthCount = 1; sixthX = new float[]{253}; sixthY = new float[]{273};
                // The single third point at (545, 273) shares y = 273 with the single sixth point.
                thirdCount = 1; thirdX = new float[]{545}; thirdY = new float[]{273};
                break;
            }
            case 42: // 43
            {
                spawnX = 522;
                spawnY = 213;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{142, 650};
                firstY = new float[]{300, 358};
                hasExtra = 1; extraX = 650; extraY = 240;
                secondCount = 2; secondX = new float[]{680, 180}; secondY = new float[]{220, 380};
                fifthCount = 1; fifthX = new float[]{560}; fifthY = new float[]{80};
                fourthCount = 1; fourthX = new float[]{260}; fourthY = new float[]{90};
                sixthCount = 2; sixthX = new float[]{80, 720}; sixthY = new float[]{80, 80};
                thirdCount = 2; thirdX = new float[]{400, 400}; thirdY = new float[]{260, 36};
                break;
            }
            case 43: // 44
            {
                spawnX = 128;
                spawnY = 227;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{330, 480, 712};
                firstY = new float[]{400, 90, 326};
                hasExtra = 1; extraX = 350; extraY = 80;
                secondCount = 2; secondX = new float[]{680, 130}; secondY = new float[]{140, 380};
                fifthCount = 1; fifthX = new float[]{280}; fifthY = new float[]{210};
                // Index 43 is one of only two cases after index 24 with no fourth points, and it
                // likewise leaves fourthX and fourthY unassigned. Applied after index 42, they
                // still hold {260} and {90}.
                fourthCount = 0;
                sixthCount = 2; sixthX = new float[]{110, 650}; sixthY = new float[]{276, 37};
                thirdCount = 1; thirdX = new float[]{424}; thirdY = new float[]{178};
                break;
            }
            case 44: // 45
            {
                spawnX = 498;
                spawnY = 143;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{100, 680, 700};
                firstY = new float[]{400, 400, 150};
                // hasExtra is 0 again at index 44. If index 43 was applied just before, extraX and
                // extraY remain at (350, 80).
                hasExtra = 0;
                secondCount = 2; secondX = new float[]{280, 480}; secondY = new float[]{300, 300};
                fifthCount = 1; fifthX = new float[]{120}; fifthY = new float[]{160};
                fourthCount = 1; fourthX = new float[]{600}; fourthY = new float[]{420};
                sixthCount = 2; sixthX = new float[]{590, 480}; sixthY = new float[]{338, 190};
                thirdCount = 1; thirdX = new float[]{200}; thirdY = new float[]{37};
                break;
            }
            case 45: // 46
            {
                spawnX = 217;
                spawnY = 260;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{113, 680};
                firstY = new float[]{147, 102};
                hasExtra = 1; extraX = 700; extraY = 400;
                secondCount = 2; secondX = new float[]{400, 620}; secondY = new float[]{140, 296};
                fifthCount = 1; fifthX = new float[]{300}; fifthY = new float[]{400};
                fourthCount = 1; fourthX = new float[]{700}; fourthY = new float[]{80};
                sixthCount = 2; sixthX = new float[]{440, 575}; sixthY = new float[]{328, 201};
                thirdCount = 1; thirdX = new float[]{322}; thirdY = new float[]{35};
                break;
            }
            case 46: // 47
            {
                spawnX = 643;
                spawnY = 267;
                firstCount = 2;
                initialFirstCount = firstCount;
                firstX = new float[]{80, 80};
                firstY = new float[]{400, 80};
                hasExtra = 1; extraX = 400; extraY = 100;
                secondCount = 2; secondX = new float[]{275, 270}; secondY = new float[]{245, 100};
                fifthCount = 2; fifthX = new float[]{480, 480}; fifthY = new float[]{80, 400};
                fourthCount = 1; fourthX = new float[]{660}; fourthY = new float[]{120};
                sixthCount = 2; sixthX = new float[]{352, 600}; sixthY = new float[]{352, 296};
                thirdCount = 1; thirdX = new float[]{440}; thirdY = new float[]{35};
                break;
            }
            case 47: // 48
            {
                spawnX = 760;
                spawnY = 440;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{80, 80, 80};
                firstY = new float[]{400, 80, 240};
                // Index 47 also sets hasExtra to 0. Its first group lines up three points at x =
                // 80 (y = 400, 80, 240), and its two third points share y = 353.
                hasExtra = 0;
                secondCount = 2; secondX = new float[]{280, 280}; secondY = new float[]{390, 205};
                fifthCount = 2; fifthX = new float[]{520, 520}; fifthY = new float[]{80, 400};
                fourthCount = 1; fourthX = new float[]{520}; fourthY = new float[]{240};
                sixthCount = 3; sixthX = new float[]{395, 395, 389}; sixthY = new float[]{353, 183, 35};
                thirdCount = 2; thirdX = new float[]{610, 188}; thirdY = new float[]{353, 353};
                break;
            }
            case 48: // 49
            {
                spawnX = 527;
                spawnY = 30;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{145, 120, 390};
                firstY = new float[]{400, 380, 290};
                hasExtra = 1; extraX = 700; extraY = 100;
                secondCount = 2; secondX = new float[]{100, 445}; secondY = new float[]{240, 80};
                fifthCount = 1; fifthX = new float[]{500}; fifthY = new float[]{215};
                // fourthCount reaches 3 only at index 48: three points at x = 700, spaced 160
                // apart in y (80, 240, 400).
                fourthCount = 3; fourthX = new float[]{700, 700, 700}; fourthY = new float[]{80, 240, 400};
                sixthCount = 2; sixthX = new float[]{262, 530}; sixthY = new float[]{233, 337};
                thirdCount = 1; thirdX = new float[]{230}; thirdY = new float[]{35};
                break;
            }
            case 49: // 50 final
            {
                // Index 49, marked final by its label, is the highest index handled, and it fills
                // all six groups and the extra point. Its first group (x = 80) and fifth group (x
                // = 400) each use y = 80, 240 and 400, and every other group has two points.
                spawnX = 776;
                spawnY = 240;
                firstCount = 3;
                initialFirstCount = firstCount;
                firstX = new float[]{80, 80, 80};
                firstY = new float[]{400, 240, 80};
                hasExtra = 1; extraX = 630; extraY = 240;
                secondCount = 2; secondX = new float[]{240, 240}; secondY = new float[]{90, 390};
                fifthCount = 3; fifthX = new float[]{400, 400, 400}; fifthY = new float[]{80, 240, 400};
                fourthCount = 2; fourthX = new float[]{640, 640}; fourthY = new float[]{90, 390};
                sixthCount = 2; sixthX = new float[]{250, 550}; sixthY = new float[]{32, 32};
                thirdCount = 2; thirdX = new float[]{257, 540}; thirdY = new float[]{260, 260};
                break;
            }
            // Indices outside 0 to 49 land here and assign nothing, and no error is raised. The
            // fields keep the previous layout, or their static defaults (zero values and null
            // arrays) if applyLevel has never loaded one.
            default:
                break;
        }
    }
}
