package parkserver;

// Stands in for the app store's version service, another app that cannot be had here (package
// com.dralero.cpay.applicationshop, action com.dralero.cpay.appcloud.REMOTE_SERVICE): the binder a test hands
// to Robolectric as that app's service. It answers getLatestVersion from the version info it is given for
// each package, and reports an error for a package it does not know.

import android.os.RemoteException;

import com.dralero.cpay.appcloud.remote.IVersionInfoCallback;
import com.dralero.cpay.appcloud.remote.IVersionInfoProvider;
import com.dralero.cpay.appcloud.remote.VersionInfo;

import java.util.HashMap;
import java.util.Map;

public class AppStoreService extends IVersionInfoProvider.Stub {

    private final Map<String, VersionInfo> latest = new HashMap<>();

    /** Makes the version the store's latest for the package. */
    public AppStoreService publish(String packageName, VersionInfo info) {
        latest.put(packageName, info);
        return this;
    }

    @Override
    public void getLatestVersion(String packageName, IVersionInfoCallback callback) throws RemoteException {
        VersionInfo info = latest.get(packageName);
        if (info == null) {
            callback.onError(2, "应用商店没有该应用");
        } else {
            callback.onSuccess(info);
        }
    }
}
