// Stand-in for androidx.credentials' HiddenActivity (hosts the Play services sign-in flow): only its companion `c` is read.
package androidx.credentials.playservices

class HiddenActivity {
    companion object c
}
