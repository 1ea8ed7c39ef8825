// Stand-in for an obfuscated pigeon helper (com.google.android.gms.internal.auth.a): reports a channel's connection error.
package com.google.android.gms.internal.auth

import camerax.PigeonError
import errors.ErrorReporter

object a {
    fun r(code: String, message: String, details: String) {
        ErrorReporter.report(PigeonError(code, message, details))
    }
}
