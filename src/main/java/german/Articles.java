package german;

import android.content.Context;

import helpers.Pronunciation;

/** The articles of German nouns, from assets/articles.tsv. */
public final class Articles {

    /** The article with a space after it, such as "der ", or null for an unknown word. */
    public static String getArticle(Context context, String word) {
        String article = Pronunciation.lookUp(context, "articles.tsv", word);
        return article == null ? null : article + " ";
    }
}
