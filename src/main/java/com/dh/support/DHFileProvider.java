/*
 * Subclasses the AndroidX FileProvider with no added behaviour; all file sharing is inherited.
 */
package com.dh.support;

import androidx.core.content.FileProvider;

public class DHFileProvider extends FileProvider {

}
