// Stand-in for androidx.multidex.MultiDexApplication: on a single-dex (or ART) runtime there is nothing to install.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
