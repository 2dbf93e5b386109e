/*
 * Inherits every INotch default: zero size, disabled, and NotchType.NONE.
 */
package com.solrolix.screenutils.impl;

import com.solrolix.screenutils.core.INotch;

public class NoneNotch implements INotch {
}
