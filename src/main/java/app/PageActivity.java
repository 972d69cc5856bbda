/*
 * Reads the page code and option from the extras that intent() puts in, builds that page, and
 * shows the page's view as the whole content of the activity.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.settings.SettingsPage;
import com.bratenix.dictionarylibrary.player.PlayerPage;
import com.bratenix.dictionarylibrary.test.QuizPage;
import pages.BasePage;

/** Hosts the page that its intent names, so recreate() comes back to the same page. */
public class PageActivity extends Activity {

    /**
     * Codes carried in the "page" extra; MainActivity passes them to intent().
     */
    static final int SETTINGS = 0, PLAYER = 1, QUIZ = 2;

    static Intent intent(Context context, int page, int option) {
        return new Intent(context, PageActivity.class).putExtra("page", page).putExtra("option", option);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int option = getIntent().getIntExtra("option", 0);
        BasePage page;
        // A missing or unknown page code falls back to the settings page, and a missing option to
        // 0.
        switch (getIntent().getIntExtra("page", SETTINGS)) {
            case PLAYER:
                // The player page takes no option.
                page = new PlayerPage(this);
                break;
            case QUIZ:
                page = new QuizPage(this, option);
                break;
            default:
                page = new SettingsPage(this, option);
        }
        setContentView(page.getPageView());
    }
}
