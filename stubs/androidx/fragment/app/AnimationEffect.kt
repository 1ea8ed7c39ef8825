// Stand-in for androidx.fragment's animation effect: [animationInfo] holds the operation it belongs to.
package androidx.fragment.app

class AnimationEffect(@JvmField val animationInfo: AnimationInfo) {
    class AnimationInfo(@JvmField val operation: Operation)
}
