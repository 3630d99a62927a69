/*
 * Wraps a context with its own theme. The theme is built lazily from a style resource on top of
 * the base context's theme, and the wrapper hands out a LayoutInflater cloned into itself so that
 * inflated views use this theme. Resources are taken once from the base and reused.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import dev.master.extraplus.vpn.R;

public class ThemedContext extends ContextWrapper {

    public Resources.Theme theme;
    public int themeResId;
    public Resources wrappedResources;
    public LayoutInflater inflater;


    public ThemedContext() {
        // No base context is set, so calls that reach getBaseContext fail until attachBaseContext
        // gives one.
        super(null);
    }


    public ThemedContext(Context base, int themeres) {
        super(base);
        this.themeResId = themeres;
    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }


    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }


    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                // Cached, so every caller gets the same inflater bound to this wrapper.
                inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                return inflater;
            }
            return inflater;
        }
        return getBaseContext().getSystemService(name);
    }


    public final void applyThemeResource() {
        boolean first = this.theme == null;
        // The theme is created once and copied from the base theme, and each later call lays the
        // current style over it with force set.
        if (first) {
            theme = getResources().newTheme();
            Resources.Theme baseTheme = getBaseContext().getTheme();
            if (baseTheme != null) {
                theme.setTo(baseTheme);
            }
        }
        this.theme.applyStyle(this.themeResId, true);
    }


    @Override
    public Resources.Theme getTheme() {
        if (this.theme != null) {
            return this.theme;
        } else if (this.themeResId == 0) {
            this.themeResId = R.style.Theme_AppCompat_Light;
        }
        applyThemeResource();
        return this.theme;
    }


    @Override
    public void setTheme(int resid) {
        // An unchanged id is ignored. A new id is layered over the existing theme, so attributes
        // the new style does not set keep their old values.
        if (this.themeResId != resid) {
            this.themeResId = resid;
            applyThemeResource();
        }
    }


    @Override
    public Resources getResources() {
        if(wrappedResources == null) {
            wrappedResources = super.getResources();
        }
        return wrappedResources;
    }

}
