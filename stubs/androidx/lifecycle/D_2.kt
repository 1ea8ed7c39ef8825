// Stand-in for androidx.lifecycle's obfuscated Observer (a LiveData observer).
package androidx.lifecycle

interface D_2
