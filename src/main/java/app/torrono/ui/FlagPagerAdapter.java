package app.torrono.ui;

import app.dialogs.TemplateLoader;

public final class FlagPagerAdapter extends androidx.viewpager2.adapter.d_2 {
    public final int kind;
    public final ToolbarActivity activity;

    public FlagPagerAdapter(ToolbarActivity toolbarActivity, androidx.fragment.app.v_2 fragmentActivity, int kind) {
        super(fragmentActivity);
        this.kind = kind;
        this.activity = toolbarActivity;
    }

    @Override
    public final int a() {
        // Kind 0 always gives 2. Other kinds reload the templates on every call and give one per
        // template.
        switch (this.kind) {
            case 0:
                return 2;
            case 1:
                return TemplateLoader.loadTemplates().length;
            default:
                return TemplateLoader.loadTemplates().length;
        }
    }
}
