/*
 * Shows a popup listing the word pairs stored for one audio file, with each row showing the word
 * above its meaning. showFor stores the file info, shows the popup and then builds a fresh
 * adapter. Items saved without word text are filled on first display from the verb, word or
 * grammar repository chosen by the info's type, and the results are written back into the item.
 * Rows prefix German words with their article and append a pronunciation when one is available.
 */
package com.bratenix.dictionarylibrary.player;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.controls.ListItemLayout;
import com.bratenix.dictionarylibrary.training.Verb;
import com.bratenix.dictionarylibrary.training.VerbRepository;

import java.util.ArrayList;

import german.Articles;
import grammar.GrammarItem;
import grammar.GrammarRepository;
import helpers.Pronunciation;
import languages.Language;
import pages.BasePage;
import popups.Popup;
import common.Dimens;
import common.Prefs;
import common.Palette;
import words.Word;
import words.WordRepository;

public class WordInfoPopup extends Popup {
    private final ListView listView;
    private AudioFileInfo audioInfo;

    /**
     * A new adapter on each call picks up the current audioInfo and the current language pair.
     */
    private void updateList() {
        listView.setAdapter(new WordInfoAdapter(context, audioInfo));
    }

    public void showFor(View anchor, AudioFileInfo afi) {
        audioInfo = afi;
        // audioInfo is set before updateList, which reads it.
        super.show(anchor);
        updateList();
    }

    /**
     * Lays out a rounded card that fills the container with 5dp side margins, 50dp at the top and
     * 10dp at the bottom, with a list inset 10dp inside it.
     */
    WordInfoPopup(Context context) {
        super(context);

        prepareLayout();
        final int r = Dimens.dpToPx(this.context, 10);
        final int pad = Dimens.dpToPx(this.context, 5);
        final int backColor = Palette.backColor();

        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backColor);
        gradientDrawable.setCornerRadius(r);

        final RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupParams.setMargins(pad, r * 5, pad, r);
        popupParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout popup = new RelativeLayout(this.context);
        popup.setBackground(gradientDrawable);
        popup.setLayoutParams(popupParams);
        // An elevation equal to the 5dp side margin casts the card's shadow.
        popup.setElevation(pad);
        getContainer().addView(popup);

        final RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.setMargins(r, r, r, r);
        listView = new ListView(this.context);
        listView.setLayoutParams(listParams);
        listView.setDividerHeight(0);
        popup.addView(listView);
    }

    /**
     * Missing words are looked up while rows are built and stored on the item, so later scrolls
     * find them already set.
     */
    private static class WordInfoAdapter extends ArrayAdapter<AudioFileInfo.Item> {
        private final AudioFileInfo audioInfo;
        private final Context context;
        private final ArrayList<AudioFileInfo.Item> items;
        private final String fromLanguage, toLanguage;

        WordInfoAdapter(Context context, AudioFileInfo afi) {
            // Rows come from getView below, which never inflates this layout resource.
            super(context, android.R.layout.simple_spinner_dropdown_item, afi.getItems());
            this.context = context;
            items = afi.getItems();
            audioInfo = afi;
            // Languages are captured once per adapter; since showFor makes a new adapter each
            // time, a language change shows on the next open.
            fromLanguage = BasePage.getLanguages().getFromLanguage().getCode();
            toLanguage = BasePage.getLanguages().getToLanguage().getCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final WordInfoRow row = convertView == null ? new WordInfoRow(context) : (WordInfoRow) convertView;
            // Only items without a word are looked up, by their id, in the repository matching the
            // type code: 0 for verbs, 1 for words, 2 for grammar. A missing entry or any other
            // type leaves the word null, and bind then hides the row.
            final AudioFileInfo.Item wordInfo = items.get(position);

            // Items without saved word details are filled in from the databases
            if (wordInfo.getWord() == null)
                switch (audioInfo.getType()) {
                    case 0: //VerbInfo
                        final Verb verbInfo = VerbRepository.getInstance(context).findById(wordInfo.getId());
                        if (verbInfo != null) {
                            wordInfo.setLanguage(fromLanguage);
                            wordInfo.setMeaningLanguage(toLanguage);
                            // If the entry is stored in the current from-language, its text is the
                            // word and its translation the meaning; otherwise the two swap. With
                            // from-language de and an entry stored in en, the translation becomes
                            // the word.
                            if (fromLanguage.equals(verbInfo.getLanguage())) {
                                wordInfo.setWord(verbInfo.getText());
                                wordInfo.setMeaning(verbInfo.getTranslation());
                            } else {
                                wordInfo.setWord(verbInfo.getTranslation());
                                wordInfo.setMeaning(verbInfo.getText());
                            }
                        }
                        break;
                    case 1://WordInfo
                        final Word wInfo = WordRepository.getInstance(context).findById(wordInfo.getId());
                        if (wInfo != null) {
                            wordInfo.setLanguage(fromLanguage);
                            wordInfo.setMeaningLanguage(toLanguage);
                            if (fromLanguage.equals(wInfo.getLanguage())) {
                                wordInfo.setWord(wInfo.getText());
                                wordInfo.setMeaning(wInfo.getTranslation());
                            } else {
                                wordInfo.setWord(wInfo.getTranslation());
                                wordInfo.setMeaning(wInfo.getText());
                            }
                        }
                        break;
                    case 2://GrammarInfo
                        final GrammarItem gInfo = GrammarRepository.getInstance(context).findById(wordInfo.getId());
                        if (gInfo != null) {
                            wordInfo.setLanguage(fromLanguage);
                            wordInfo.setMeaningLanguage(toLanguage);
                            // The grammar item's language goes through Language.of to get a code
                            // before the comparison.
                            if (fromLanguage.equals(Language.of(gInfo.getLanguage()).getCode())) {
                                wordInfo.setWord(gInfo.getText());
                                wordInfo.setMeaning(gInfo.getTranslation());
                            } else {
                                wordInfo.setWord(gInfo.getTranslation());
                                wordInfo.setMeaning(gInfo.getText());
                            }
                        }
                        break;
                }
            // bind runs for every row, filled or not, so a reused row is shown or hidden to match
            // its current item.
            row.bind(wordInfo);
            return row;
        }
    }

    /**
     * A vertical row with the word on top and its meaning below; margin and container come from
     * ListItemLayout.
     */
    private static class WordInfoRow extends ListItemLayout {
        private final Context context;
        private final TextView wordView, meaningView;

        private WordInfoRow(Context context) {
            super(context, LinearLayout.VERTICAL);
            this.context = context;
            final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(margin * 2, margin, margin, margin);
            wordView = new TextView(context);
            // Both texts follow the font size preference at the time the row is built, and
            // recycled rows keep that size.
            wordView.setTextSize(Prefs.fontSize());
            wordView.setTextColor(Palette.textColor);
            wordView.setLayoutParams(textParams);
            container.addView(wordView);

            meaningView = new TextView(context);
            meaningView.setTextSize(Prefs.fontSize());
            meaningView.setTextColor(Palette.textColor);
            meaningView.setLayoutParams(textParams);
            container.addView(meaningView);
        }

        private void bind(AudioFileInfo.Item wordInfo) {
            // Rows missing either text turn invisible but keep their space in the list.
            if (wordInfo.getWord() == null || wordInfo.getMeaning() == null) setVisibility(View.INVISIBLE);
            else {
                setVisibility(View.VISIBLE);
                final String word = wordInfo.getWord();
                String article = null;
                // Only German words get an article, looked up from the word itself.
                if ("de".equals(wordInfo.getLanguage())) article = Articles.getArticle(context, word);
                String pronunciation = null;
                // Pronunciation is fetched only for languages that Pronunciation reports as
                // supported; a null result leaves it out.
                if (Pronunciation.isSupported(wordInfo.getLanguage()))
                    pronunciation = Pronunciation.get(context, word, new Language(wordInfo.getLanguage()));

                // The text reads article, word, two tabs and pronunciation; the article appears
                // only when found, and the tabs only together with a pronunciation.
                SpannableString wordText = new SpannableString((article == null ? "" : article) + word + (pronunciation == null ? "" : ("\t\t" + pronunciation)));

                // The article range is drawn in the secondary text color.
                if (article != null)
                    wordText.setSpan(
                            new ForegroundColorSpan(Palette.secondaryTextColor),
                            0,
                            article.length(),
                            0);

                if (pronunciation != null) {
                    // The 2 skips the two tabs: an article of length 4 and a 4-letter word put the
                    // pronunciation at index 10. The three spans then run from there to the end,
                    // making it secondary-colored, italic and 80% size.
                    int index = 2 + (article == null ? 0 : article.length()) + word.length();
                    wordText.setSpan(
                            new ForegroundColorSpan(Palette.secondaryTextColor),
                            index,
                            wordText.length(),
                            0);
                    wordText.setSpan(
                            new StyleSpan(Typeface.ITALIC),
                            index,
                            wordText.length(),
                            0);
                    wordText.setSpan(
                            new RelativeSizeSpan(0.8f),
                            index,
                            wordText.length(),
                            0);

                }

                wordView.setText(wordText);
                meaningView.setText(wordInfo.getMeaning());
            }

        }
    }
}
