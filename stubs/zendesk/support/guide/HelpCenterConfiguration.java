// Stand-in for the Zendesk Support SDK's help-center settings (see HelpCenterActivity.java).
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import zendesk.configurations.Configuration;

public class HelpCenterConfiguration implements Configuration {
    final boolean contactUsButtonVisible;
    final boolean showConversationsMenuButton;
    final boolean categoriesCollapsed;

    private HelpCenterConfiguration(Builder builder) {
        contactUsButtonVisible = builder.contactUsButtonVisible;
        showConversationsMenuButton = builder.showConversationsMenuButton;
        categoriesCollapsed = builder.categoriesCollapsed;
    }

    public static class Builder {
        private boolean contactUsButtonVisible = true;
        private boolean showConversationsMenuButton = true;
        private boolean categoriesCollapsed;

        public Builder withContactUsButtonVisible(boolean visible) {
            contactUsButtonVisible = visible;
            return this;
        }

        public Builder withShowConversationsMenuButton(boolean show) {
            showConversationsMenuButton = show;
            return this;
        }

        public Builder withCategoriesCollapsed(boolean collapsed) {
            categoriesCollapsed = collapsed;
            return this;
        }

        public Configuration config() {
            return new HelpCenterConfiguration(this);
        }

        /** Opens the help-center screen; the configurations are those its articles and list would use. */
        public void show(Context context, Configuration... configurations) {
            // The configurations are ignored and no extras go on the intent, so the screen opens
            // the same whatever the builder held; Zendesk's builder passes them to the screen.
            Intent intent = new Intent(context, HelpCenterActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
