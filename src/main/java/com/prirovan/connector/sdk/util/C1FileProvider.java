/*
 * Subclass of FileProvider that adds no behavior of its own.
 */
package com.prirovan.connector.sdk.util;

import androidx.core.content.FileProvider;

public class C1FileProvider extends FileProvider
{
}
