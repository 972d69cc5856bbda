/*
 * Builds one page's root view for an Activity: a RelativeLayout holding a content layout and a
 * header bar, with symbol buttons added to the header's end. The constructor lays both out once,
 * and callers then fill getContentLayout() and put getPageView() on screen. Every page shares one
 * AppState through two static accessors that return the same object.
 */
package pages;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import common.Dimens;
import common.Palette;
import symbols.Symbol;
import symbols.SymbolButton;

/**
 * A page: a header bar with its action buttons over a content layout, both in one root view
 * that the hosting Activity shows.
 */
public class BasePage {

    protected final Context context;
    protected final Activity activity;
    private final RelativeLayout pageView, headerView, contentLayout;
    /**
     * Static, so every page sees the same AppState; its methods read Prefs on each call, so
     * nothing here goes stale.
     */
    private static final AppState state = new AppState();

    /**
     * fullScreen lets the content run under the header, headerShadow lifts the header over the
     * content, and hideHeader leaves the header out.
     */
    public BasePage(Activity activity, boolean fullScreen, boolean headerShadow, boolean hideHeader) {
        this.activity = activity;
        this.context = activity;
        pageView = new RelativeLayout(context);
        pageView.setBackgroundColor(Palette.backColor());

        headerView = new RelativeLayout(context);
        headerView.setId(View.generateViewId());
        // The header is a fixed 56 dp high. Its generated id must be set before the content's
        // BELOW rule refers to it.
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.dpToPx(context, 56)));
        headerView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        headerView.setBackgroundColor(Palette.backColor());
        // The 4 dp elevation casts a shadow over the content below the header.
        if (headerShadow) headerView.setElevation(Dimens.dpToPx(context, 4));
        if (hideHeader) headerView.setVisibility(View.GONE);

        contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Without this rule the content starts at the top, under the header. That is the
        // fullScreen case.
        if (!fullScreen) contentParams.addRule(RelativeLayout.BELOW, headerView.getId());
        contentLayout.setLayoutParams(contentParams);
        // Content is added before the header, so the header draws on top where the two overlap.
        pageView.addView(contentLayout);
        pageView.addView(headerView);
    }

    public RelativeLayout getPageView() { return pageView; }

    public RelativeLayout getContentLayout() { return contentLayout; }

    public RelativeLayout headerView() { return headerView; }

    /** A symbol button at the right end of the header. */
    public SymbolButton addActionButton(Symbol symbol) {
        SymbolButton button = new SymbolButton(context);
        button.setSymbol(symbol);
        button.setId(View.generateViewId());
        // setSize makes the button a 48 dp square and clears its padding, and
        // setPressedBackground(int) gives it an accent oval while it is pressed.
        button.setSize(Dimens.dpToPx(context, 48));
        button.setPressedBackground(Palette.accentColor);
        button.setPressedForeground(Palette.accentTextColor);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        headerView.addView(button, params);
        return button;
    }

    public static AppState state() { return state; }

    /**
     * Returns the same object as state().
     */
    public static AppState getLanguages() { return state; }
}
