package com.quarirex.goal;

import com.quarirex.config.CrawlConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Unified tunnel/low-passage detection.
 * Used by CrawlGoal to decide crawl, stand, and continue states.
 */
public class TunnelScanner {

    /**
     * A block must be solid and not air to count as blocking; plants, water and open doors count
     * as open space.
     */
    private static boolean isBlocking(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.isAir() && state.isSolid();
    }

    /**
     * Does this mob need to crawl to reach its target from its current position?
     * Scans horizontally from mob toward target for a low section (only one block
     * of free height) followed by open space.
     */
    public static boolean needsCrawlToReachTarget(Mob mob) {
        if (mob.getTarget() == null) return false;

        Vec3 targetPos = mob.getTarget().position();
        Vec3 mobPos = mob.position();

        // Direction from mob to target (horizontal only)
        Vec3 dir = new Vec3(targetPos.x - mobPos.x, 0, targetPos.z - mobPos.z);
        // Below one block of horizontal distance there is no useful direction to scan.
        if (dir.length() < 1.0) return false;
        dir = dir.normalize();

        Level level = mob.level();
        int searchDist = CrawlConfig.TUNNEL_SEARCH_DISTANCE.get();

        boolean foundLowSection = false;

        for (int i = 1; i <= searchDist; i++) {
            double checkX = mobPos.x + dir.x * i;
            double checkZ = mobPos.z + dir.z * i;
            // Every sample stays at the mob's own feet level, so slopes along the way are not
            // followed.
            double checkY = mobPos.y;

            // Samples one block apart can skip a column on a diagonal, for example at 45 degrees
            // each step moves about 0.7 blocks on each axis.
            BlockPos feet = BlockPos.containing(checkX, checkY, checkZ);
            BlockPos head = feet.above();
            BlockPos head2 = feet.above(2);

            boolean feetBlocking = isBlocking(level, feet);
            boolean headBlocking = isBlocking(level, head);
            boolean head2Blocking = isBlocking(level, head2);

            // Low ceiling: gap at feet, solid at head
            if (!feetBlocking && headBlocking) {
                foundLowSection = true;
            }

            // Low ceiling one step up: solid at feet, gap at head, solid at head2
            if (feetBlocking && !headBlocking && head2Blocking) {
                foundLowSection = true;
            }

            // Open space beyond a low section: the way leads through a low passage
            if (foundLowSection && !feetBlocking && !headBlocking && !head2Blocking) {
                return true; // Found a low passage to crawl through
            }

            // Reset at a full-height wall
            if (feetBlocking && headBlocking) {
                foundLowSection = false;
            }
        }

        return false;
    }

    /**
     * Is the mob currently positioned in a crawl gap where it can't stand?
     * Used by CrawlGoal to keep the mob crawling until it exits.
     */
    public static boolean isInCrawlSpace(Mob mob) {
        Level level = mob.level();
        BlockPos pos = mob.blockPosition();

        // Solid block directly above, free space at the mob's own position
        if (isBlocking(level, pos.above()) && !isBlocking(level, pos)) {
            return true;
        }

        // Mob is sandwiched between solid floor and solid ceiling, but feet can touch floor
        BlockPos below = pos.below();
        if (isBlocking(level, below) && isBlocking(level, pos.above()) && !isBlocking(level, pos)) {
            return true;
        }

        return false;
    }
}
