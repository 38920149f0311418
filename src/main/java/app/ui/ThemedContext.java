package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import app.util.AppUtils;

/**
 * Context wrapper that hands out the theme of the wrapped context.
 */
public class ThemedContext extends ContextWrapper {
  private final Context baseContext;

  public ThemedContext(Context base) {
    super(base);
    this.baseContext = base;

    // Runs on each construction against the wrapped context, before the wrapper reaches any
    // caller.
    AppUtils.setupContext(baseContext);
  }

  /**
   * The theme always comes from the wrapped context, so changes made to it show through here.
   */
  @Override
  public Resources.Theme getTheme() {
    return baseContext.getTheme();
  }
}
