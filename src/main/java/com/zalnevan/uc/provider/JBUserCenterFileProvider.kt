/*
 * Declares a FileProvider subclass that adds nothing to its behaviour.
 */
package com.zalnevan.uc.provider

import androidx.core.content.FileProvider

class JBUserCenterFileProvider : FileProvider()
