/*
 * Runs one level of a three-lane runner. At construction a Road of fixed length is filled with
 * lane holes and two kinds of pickups. The Hero advances along x, changes lanes along y between 0
 * and 2 and jumps along z, while the Enemy starts behind it and follows the hero's lane. levelStep
 * advances the enemy and then runs the base class step, and each hero step moves first and then
 * runs its checks. Road, enemy and the inherited hero field belong to the enclosing Level, and the
 * inner classes read them directly. Finishing calls winASD or gameOverASD, which play sounds and
 * then hand on to LevelAbstract.
 */
package com.renvatra.cinderella;

import android.util.Log;
import android.util.SparseArray;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.gameplay.BallASD;
import com.renvatra.abstract_game.gameplay.LevelAbstract;

import java.util.Random;

public class Level extends LevelAbstract {

    Random random = new Random();
    public Road road;
    public Enemy enemy;

    /**
     * A pickup placed in one lane; only its lane and a random rotation of 0 to 359 are set at
     * creation.
     */
    public class Cactus{
        public int currentRoad;
        public int turnX;
        public int turnY;
        public int turnZ;
        public Cactus(int currentRoad) {
            this.currentRoad = currentRoad;
            this.turnZ = random.nextInt(360);
        }
    }

    public class Road{
        /**
         * Keys are positions along x, and each value marks per lane index whether that position
         * has a hole. All lanes at one position share one array, so the loop below sets its flag
         * in an existing array instead of replacing it.
         */
        public SparseArray<boolean[]> holes = new SparseArray<boolean[]>();
        public SparseArray<Cactus> bonusIce = new SparseArray<Cactus>();
        public SparseArray<Cactus> bonusShoes = new SparseArray<Cactus>();

        public int roadWidth = 3;
        public final int size;
        Random random = new Random();

        public Road(int size) {
            this.size = size;
            addSteps();
            random = new Random(size);
        }

        private void addSteps() {
            // levelDif makes early levels sparser: it is 20 - levelId, never below 0, and widens
            // both the first offset and the gaps. For levelId 4 it is 16, so each lane's first
            // hole falls at 4 to 13 and gaps run 2 to 22. From levelId 20 on it is 0, giving a
            // first hole at 4 to 9 and gaps of 2 to 6.
            int levelDif = 20 - levelId;
            if(levelDif < 0) levelDif = 0;
            for (int i = 0; i < roadWidth; i++) {
                int pos = 4;
                pos += random.nextInt(6 + levelDif / 4);
                while (pos < size - 1) {
                    if(holes.get(pos) != null){
                        boolean[] oldArray = holes.get(pos);
                        oldArray[i] = true;
                        holes.put(pos, oldArray);
                    }else{
                        boolean[] newArray = new boolean[roadWidth];
                        newArray[i] = true;
                        holes.put(pos, newArray);
                    }
                    pos += 2 + random.nextInt(5 + levelDif);
                }
            }

            // Ice pickups start at 5 to 12, one per position in a random lane, 1 to 30 apart. The
            // inner loop moves the position forward until the chosen lane has no hole there, so a
            // pickup never sits on a hole in its own lane.
            int pos = 5 + random.nextInt(8);
            while (pos < size - 1) {
                int currentRoad = random.nextInt(roadWidth);
                while (holes.get(pos) != null && holes.get(pos) [currentRoad]) pos ++;
                Cactus cactus = new Cactus(currentRoad);
                bonusIce.put(pos, cactus);
                pos += 1 + random.nextInt(30);
            }

            // Shoe pickups start at 4 to 8 and are 1 to 10 apart. Besides holes, the skip also
            // moves past any position where an ice pickup sits in the same lane.
            pos = 4 + random.nextInt(5);
            while (pos < size - 1) {
                int currentRoad = random.nextInt(roadWidth);
                while (holes.get(pos) != null && holes.get(pos) [currentRoad]
                        || bonusIce.get(pos) != null && bonusIce.get(pos).currentRoad == currentRoad) pos ++;
                Cactus cactus = new Cactus(currentRoad);
                bonusShoes.put(pos, cactus);
                pos += 1 + random.nextInt(10);
            }
        }
    }

    /**
     * The player's runner: x is distance along the road, y the lane position from 0 to 2, and z
     * the jump height. Starting at y = 1 puts it in the middle lane, matching currentRoad.
     */
    public class Hero extends BallASD {
        public static final int ACTION_RUN = 0;
        public static final int ACTION_JUMP = 2;
        public static final int ACTION_FAIL = 3;

        public int action = ACTION_RUN;
        public int currentRoad = 1;

        /**
         * Extra forward speed from shoe pickups and the slowdown from holes; calcBonusSpeed and
         * calcFailSpeed each decay theirs by acceleration once per step.
         */
        public float bonusSpeed;
        public float failSpeed;

        public float stepDistanceX = 0.05f;
        public float stepDistanceZ = 0;
        public int frame;

        public static final float startJumpSpeed = 0.2f;
        public static final float gravity = 0.01f;

        public final float acceleration = 0.0007f;
        public final float startBonusSpeed = 0.03f;
        public final float startFailSpeed = 0.03f;

        public Hero() {
            y = 1;
        }

        @Override
        public void step() {
            // After a loss the hero stops stepping; after a win it keeps moving.
            if(isGameOver && !isWin){
                return;
            }
            // Movement comes first, so landing, lane snapping, pickups, holes, the enemy's catch
            // and the win check all see this step's position.
            move();
            checkStopJumps();
            checkStopTurn();
            checkBonus();
            checkPregradi();
            checkGameOver();
            checkWin();
            // frame counts steps since the last jump start or landing, both of which reset it to
            // 0.
            frame ++;
        }

        void checkStopJumps(){
            if(action == ACTION_JUMP){
                // Landing needs z below 0, not equal to it. With stepDistanceZ starting at 0.2 and
                // gravity 0.01 taken off before each move, z after n steps is 0.2n - 0.005n(n+1).
                // It peaks near 1.9 at steps 19 and 20, is about 0 at step 39 and goes negative at
                // step 40, so a jump lasts about 40 steps and covers about 2 units of x at base
                // speed.
                if(z < 0){
                    frame = 0;
                    z = 0;
                    action = ACTION_RUN;
                }
            }
        }

        void checkStopTurn(){
            // A negative turn stops once y reaches 0 and a positive one once y reaches 2; each
            // snaps y and sets currentRoad to that edge lane. A turn leaving an edge lane stops as
            // soon as y crosses 1 and currentRoad becomes 1, without snapping y.
            if(y <= 0 && turnZ < 0){
                turnZ = 0;
                y = 0;
                currentRoad = 0;
            }
            if(y >= 2 && turnZ > 0){
                turnZ = 0;
                y = 2;
                currentRoad = 2;
            }
            if(currentRoad == 0 && y >= 1){
                currentRoad = 1;
                turnZ = 0;
            }
            if(currentRoad == 2 && y <= 1){
                currentRoad = 1;
                turnZ = 0;
            }
        }

        /**
         * The guard reads the level and hero through ActivityAbstract.anyLevel rather than this
         * object. A jump starts only when that level has started, is not over and its hero is
         * running. The sound below is picked from six whether or not the guard passed.
         */
        void jump(){
            if(ActivityAbstract.anyLevel.isStarted() && !((Level)ActivityAbstract.anyLevel).isGameOver &&
                    ((Hero)((Level)ActivityAbstract.anyLevel).hero).action == ACTION_RUN){
                ((Hero)((Level)ActivityAbstract.anyLevel).hero).action = ACTION_JUMP;
                ((Hero)((Level)ActivityAbstract.anyLevel).hero).frame = 0;
                stepDistanceZ = startJumpSpeed;
            }
            switch (random.nextInt(6)){
                case 0:
                    ActivityAbstract.getSound().playSound(MainActivity.SoundJump1);
                    break;
                case 1:
                    ActivityAbstract.getSound().playSound(MainActivity.SoundJump2);
                    break;
                case 2:
                    ActivityAbstract.getSound().playSound(MainActivity.SoundJump3);
                    break;
                case 3:
                    ActivityAbstract.getSound().playSound(MainActivity.SoundJump4);
                    break;
                case 4:
                    ActivityAbstract.getSound().playSound(MainActivity.SoundJump5);
                    break;
                case 5:
                    ActivityAbstract.getSound().playSound(MainActivity.SoundJump6);
                    break;
            }
        }

        /**
         * A turn starts only while running, so it cannot begin mid-jump or after a fail. From an
         * edge lane, a turn toward that same edge is cancelled by checkStopTurn in the same step,
         * because y is already at the bound.
         */
        void startTurn(boolean direction){
            if(action != ACTION_RUN){
                return;
            }
            if(direction){
                turnZ = -45;
            }else{
                turnZ = 45;
            }
        }

        void checkPregradi() {
            // Holes are only checked within 0.2 of a whole-number x and never mid-jump, so jumping
            // over a hole position avoids it. The hit hole is cleared because the 0.4-wide window
            // spans about 8 steps at base speed and would otherwise count the same hole on each of
            // them. Each hit adds 0.03 to failSpeed.
            if(Math.abs(x - Math.round(x)) > 0.2)return;
            if(action == ACTION_JUMP)return;
            int posCheck = Math.round(x);
            if (road.holes.get(posCheck) != null) {
                if(road.holes.get(posCheck)[Math.round(y)]){
                    boolean[] oldArray = road.holes.get(posCheck);
                    oldArray[Math.round(y)] = false;
                    road.holes.put(posCheck,oldArray);
                    failSpeed += startFailSpeed;
                    ActivityAbstract.getSound().playSound(MainActivity.SoundSlow);
                    poisonCount++;
                }
            }
        }

        void move(){
            // Net forward speed is the base 0.05 plus the decaying bonus minus the decaying
            // penalty. Each calc call decays its value, so each must run exactly once per step.
            // One shoe pickup sets bonusSpeed to 0.03: the first step adds 0.0293, and the bonus
            // reaches 0 on the 43rd step.
            x += stepDistanceX + calcBonusSpeed() - calcFailSpeed();
            y += stepDistanceX * Math.sin(turnZ);

            if(action == ACTION_JUMP){
                stepDistanceZ -= gravity;
                z += stepDistanceZ;
            }

            // Past the road's end the hero gains an extra half base step each step.
            if(x > road.size){
                x += stepDistanceX/2;
            }
        }

        void checkGameOver(){
            if(z > 0)return;
            // This is only checked on the ground, and the hero fails once the enemy is more than
            // 0.5 ahead of it. The enemy's 0.054 against the hero's base 0.05 closes 0.004 per
            // step, so with no pickups or holes a 3-unit lead lasts (3 + 0.5) / 0.004 = 875 steps.
            if((x - enemy.getX()) < -0.5f){
                action = ACTION_FAIL;
                gameOverASD();
            }
        }

        void checkWin(){
            if(!isGameOver){
                // A win needs the game not already over and x past road.size; the enemy's position
                // plays no part in it.
                if(x > road.size){
                    winASD();
                }
            }
        }

        void checkBonus(){
            if(action == ACTION_JUMP)return;
            int posCheck = Math.round(x);
            Cactus cactus;
            // Pickups match the rounded x and the lane exactly, with no 0.2 window, and are
            // skipped mid-jump. A taken pickup is deleted so it counts once. Ice raises
            // bonusesCount and calls startFreezeTime on the enclosing level, while shoes add 0.03
            // to bonusSpeed.
            if (road.bonusIce.get(posCheck) != null) {
                cactus = road.bonusIce.get(posCheck);
                if(Math.round(y) == cactus.currentRoad){
                    road.bonusIce.delete(posCheck);
                    bonusesCount++;
                    Level.this.startFreezeTime();
                    switch (random.nextInt(5)){
                        case 0:
                            ActivityAbstract.getSound().playSound(MainActivity.SoundBonus1);
                            break;
                        case 1:
                            ActivityAbstract.getSound().playSound(MainActivity.SoundBonus2);
                            break;
                        case 2:
                            ActivityAbstract.getSound().playSound(MainActivity.SoundBonus3);
                            break;
                        case 3:
                            ActivityAbstract.getSound().playSound(MainActivity.SoundBonus4);
                            break;
                        case 4:
                            ActivityAbstract.getSound().playSound(MainActivity.SoundBonus5);
                            break;
                    }
                }
            }
            if (road.bonusShoes.get(posCheck) != null) {
                cactus = road.bonusShoes.get(posCheck);
                if(Math.round(y) == cactus.currentRoad){
                    road.bonusShoes.delete(posCheck);
                    bonusSpeed += startBonusSpeed;
                    switch (random.nextInt(5)){
                        case 0:
                            ActivityAbstract.getSound().playSound(MainActivity.SoundBonus1);
                            break;
                        case 1:
                            ActivityAbstract.getSound().playSound(MainActivity.SoundBonus2);
                            break;
                        case 2:
                            ActivityAbstract.getSound().playSound(MainActivity.SoundBonus3);
                            break;
                        case 3:
                            ActivityAbstract.getSound().playSound(MainActivity.SoundBonus4);
                            break;
                        case 4:
                            ActivityAbstract.getSound().playSound(MainActivity.SoundBonus5);
                            break;
                    }
                }
            }
        }

        float calcBonusSpeed(){
            // The decay comes before the clamp, so a value of 0 stays 0 rather than going
            // negative.
            bonusSpeed -= acceleration;
            if(bonusSpeed < 0){
                bonusSpeed = 0;
            }
            return bonusSpeed;
        }

        float calcFailSpeed(){
            failSpeed -= acceleration;
            if(failSpeed < 0){
                failSpeed = 0;
            }
            return failSpeed;
        }
    }

    /**
     * A chaser that starts at x = -2.5 in the middle lane, moves 0.054 per step and steers toward
     * the hero's lane. Its action marks whether a lane change is under way.
     */
    public class Enemy extends BallASD {
        public static final int ACTION_RUN = 0;
        public static final int ACTION_TURN = 2;
        public static final int ACTION_FAIL = 3;

        private int currentRoad = 1;

        public int action = ACTION_RUN;
        public int frame;

        public float stepDistanceX = 0.054f;
        public float stepDistanceSlowX = 0.04f;
        public float stepDistanceZ = 0;

        public static final float startJumpSpeed = 0.2f;
        public static final float gravity = 0.01f;

        public Enemy() {
            // The currentRoad initializer has already run at this point, so y starts at 1.
            y = currentRoad;
            x = -2.5f;
        }

        @Override
        public void step() {
            frame ++;
            checkStopTurn();
            checkHeroForTurns();
            // Once the hero fails, the enemy stops advancing and its frame stays at 0, though a
            // lane change still completes through the y update below. Past road.size it drops back
            // half a step, so it moves 0.027 per step.
            if(((Hero) hero).action != Hero.ACTION_FAIL) {
                x += stepDistanceX;
                if (x > road.size) {
                    x -= stepDistanceX / 2;
                }
            }else{
                frame = 0;
            }
            y += stepDistanceX * Math.sin(turnZ);
        }

        void startTurn(boolean direction){
            if(action != ACTION_RUN)
                return;
            if(direction){
                turnZ = -45;
            }else{
                turnZ = 45;
            }
            // Setting ACTION_TURN blocks further startTurn calls until checkStopTurn sets
            // ACTION_RUN, so a lane change is not restarted each step.
            action = ACTION_TURN;
        }

        /**
         * Uses the same lane snapping as the hero, except that each stop also returns action to
         * ACTION_RUN.
         */
        void checkStopTurn(){
            if(y <= 0 && turnZ < 0){
                turnZ = 0;
                y = 0;
                currentRoad = 0;
                action = ACTION_RUN;
            }
            if(y >= 2 && turnZ > 0){
                turnZ = 0;
                y = 2;
                currentRoad = 2;
                action = ACTION_RUN;
            }
            if(currentRoad == 0 && y >= 1){
                currentRoad = 1;
                turnZ = 0;
                action = ACTION_RUN;
            }
            if(currentRoad == 2 && y <= 1){
                currentRoad = 1;
                turnZ = 0;
                action = ACTION_RUN;
            }
        }

        void checkHeroForTurns() {
            // The enemy follows the hero's currentRoad index rather than its y. A higher own index
            // turns with true and a lower one with false.
            if(currentRoad > ((Hero) hero).currentRoad){
                startTurn(true);
            }else if(currentRoad < ((Hero) hero).currentRoad){
                startTurn(false);
            }
        }

        void checkPregradiForTurns() {
            int posCheck = Math.round(x) + 1;
            switch (Math.round(y)){
                case 0:
                    if (road.holes.get(posCheck) != null) {
                        if(road.holes.get(posCheck) [0]){
                            startTurn(false);
                        }
                    }
                    break;
                case 1:
                    if (road.holes.get(posCheck) != null) {
                        if(road.holes.get(posCheck) [1]){
                            if(posCheck % 2 == 0){
                                if(road.holes.get(posCheck) [2]){
                                    startTurn(true);
                                }else{
                                    startTurn(false);
                                }
                            }else{
                                if(road.holes.get(posCheck) [0]){
                                    startTurn(false);
                                }else{
                                    startTurn(true);
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    if (road.holes.get(posCheck) != null) {
                        if(road.holes.get(posCheck) [2]){
                            startTurn(true);
                        }
                    }
                    break;
            }
        }
    }

    public Level(MainActivity mainActivity, int id) {
        super(mainActivity, id);
        // Road length grows with the id: id 5 gives 110 positions.
        road = new Road(100+ 2 * id);
        hero = new Hero();
        enemy = new Enemy();
    }

    public boolean levelStep() {
        // The enemy moves before the base level step, and this returns whatever
        // LevelAbstract.levelStep returns.
        enemy.step();
        return super.levelStep();
    }

    @Override
    public void disableControl() {
    }

    @Override
    public void enableControl() {
    }

    @Override
    public void gameOverASD() {
        // Music stops and one of three death sounds plays before the base class handles the loss;
        // disableControl does nothing here.
        ActivityAbstract.getSound().stopMusic();
        switch (random.nextInt(3)){
            case 0:
                ActivityAbstract.getSound().playSound(MainActivity.SoundDeath1);
                break;
            case 1:
                ActivityAbstract.getSound().playSound(MainActivity.SoundDeath2);
                break;
            case 2:
                ActivityAbstract.getSound().playSound(MainActivity.SoundDeath3);
                break;
        }
        disableControl();

        super.gameOverASD();
    }

    @Override
    public void winASD() {
        // Score is ten times timeStart - timeLeft, truncated to int: 60 and 42.5 give 175. Sound
        // is only touched when both activityAbstract and the sound object exist.
        levelScore = (int)((timeStart - timeLeft) * 10);
        disableControl();
        if(activityAbstract != null && ActivityAbstract.getSound() != null){
            ActivityAbstract.getSound().stopMusic();
            ActivityAbstract.getSound().playSound(MainActivity.SoundWin);
            Log.d("Level","sound win");
        }

        super.winASD();
    }
}
