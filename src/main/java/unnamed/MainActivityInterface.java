package unnamed;

/**
 * What the main screen (WXEntryActivity) offers its tabs.
 */
public interface MainActivityInterface {
    /** Shows the third tab (赚赚, the task tab, when the challenge tab is on). */
    void selectThirdTab();

    /** Shows the first tab (走走, where the steps are synced). */
    void selectFirstTab();

    /** Runs the daily sign-in, at most once every three minutes. */
    void tryDailySign();
}
