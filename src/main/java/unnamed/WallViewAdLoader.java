/*
 * Loads the wall ad into a given FoxWallView only when the stored "ad" flag is true, and destroys
 * that view on release. The listener's callbacks are all empty.
 */
package unnamed;

import com.lechuan.midunovel.view.FoxListener;
import com.lechuan.midunovel.view.FoxWallView;

public class WallViewAdLoader {
    private FoxWallView wallView;
    FoxListener adListener = new FoxListener() {
        @Override
        public void onAdActivityClose(String s) {
        }

        @Override
        public void onReceiveAd() {
        }

        @Override
        public void onFailedToReceiveAd() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onCloseClick() {
        }

        @Override
        public void onAdExposure() {
        }

        @Override
        public void onLoadFailed() {

        }
    };

    public void loadAd(FoxWallView wall) {
        // With the flag false or unset, the view is neither stored nor loaded, so release later
        // has nothing to destroy.
        boolean isAd = PrefsManager.getInstance().getBoolean("ad", false);
        if (!isAd) {
            return;
        }

        this.wallView = wall;
        wallView.setAdListener(adListener);
        // The id is built as in CustomerAdManager: the logged-in id plus 2020, then encoded. A
        // different position number is passed.
        String userId = StringHelper.encode(""+(LoginManager.getUserInfo().getId().intValue()+2020));
        wallView.loadAd(329426, userId);

    }

    public void release() {
        if (wallView != null) {
            wallView.destroy();
        }
    }
}
