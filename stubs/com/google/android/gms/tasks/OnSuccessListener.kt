// Stand-in for Google Play services' OnSuccessListener.
package com.google.android.gms.tasks

interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}
