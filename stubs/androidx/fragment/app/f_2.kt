// Stand-in for androidx.fragment's obfuscated special effect: [c] is its info, whose [Info.a_2] is the operation.
package androidx.fragment.app

class f_2(@JvmField val c: Info) {
    class Info(@JvmField val a_2: j0_2)
}
