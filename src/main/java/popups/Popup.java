package popups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import common.Dimens;

/**
 * A layer over the page: a dimmed container, shown in the content view of the anchor's window.
 * A tap on the dimmed part dismisses it.
 */
public class Popup {

    protected final Context context;
    private RelativeLayout container;

    public Popup(Context context) {
        this.context = context;
    }

    protected void prepareLayout() {
        container = new RelativeLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        container.setBackgroundColor(0x99000000);
        container.setElevation(Dimens.dpToPx(context, 40));
        container.setOnClickListener(v -> dismiss());
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public void show(View anchor) {
        if (container == null) prepareLayout();
        dismiss();
        windowContent(anchor).addView(container);
    }

    public void dismiss() {
        if (isShowing()) ((ViewGroup) container.getParent()).removeView(container);
    }

    public boolean isShowing() {
        return container != null && container.getParent() != null;
    }

    static ViewGroup windowContent(View anchor) {
        View root = anchor.getRootView();
        View content = root.findViewById(android.R.id.content);
        return (ViewGroup) (content != null ? content : root);
    }
}
