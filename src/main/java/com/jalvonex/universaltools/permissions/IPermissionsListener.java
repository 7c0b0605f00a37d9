/*
 * Callback that receives a permission request's combined result as one Permission.
 */
package com.jalvonex.universaltools.permissions;

import com.tbruyelle.rxpermissions2.Permission;

public interface IPermissionsListener {

    void accept(Permission permission);
}
