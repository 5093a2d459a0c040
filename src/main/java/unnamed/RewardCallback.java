/*
 * Two callbacks that a rewarded-video player uses to report the reward and the end of the ad to
 * its caller.
 */
package unnamed;

/**
 * Result of a rewarded video: onRewarded when the video was watched to the end (the reward is
 * due), onClose when the ad closes.
 */
public interface RewardCallback {
    void onRewarded();

    void onClose();
}
