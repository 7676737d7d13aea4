// Stand-in for the Zendesk Support SDK's article screen (see HelpCenterActivity.java).
package zendesk.support.guide;

import android.app.Activity;

import zendesk.configurations.Configuration;

/**
 * No content view is set, so the screen stays empty where Zendesk's shows an article.
 */
public class ViewArticleActivity extends Activity {
    public static Builder builder() {
        return new Builder();
    }

    static class ArticleConfiguration implements Configuration {
        final boolean contactUsButtonVisible;

        ArticleConfiguration(boolean contactUsButtonVisible) {
            this.contactUsButtonVisible = contactUsButtonVisible;
        }
    }

    public static class Builder {
        private boolean contactUsButtonVisible = true;

        public Builder withContactUsButtonVisible(boolean visible) {
            contactUsButtonVisible = visible;
            return this;
        }

        public Configuration config() {
            return new ArticleConfiguration(contactUsButtonVisible);
        }
    }
}
