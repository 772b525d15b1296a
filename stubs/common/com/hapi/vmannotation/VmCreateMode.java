// Stand-in for com.hapi.vmannotation, which is not served: how a binding makes a view model.
// FROM_NEW: a view model owned by the target itself.
package com.hapi.vmannotation;

public enum VmCreateMode {
    FROM_NEW
}
