// Stand-in for the Zendesk Support SDK's help-center screen, a support service whose articles come from
// Zendesk's servers: it opens, empty, so that the app's own pop-up chat button can show over it.
package zendesk.support.guide;

import android.app.Activity;

public class HelpCenterActivity extends Activity {
    public static HelpCenterConfiguration.Builder builder() {
        return new HelpCenterConfiguration.Builder();
    }
}
