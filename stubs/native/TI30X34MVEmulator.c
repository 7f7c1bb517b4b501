/*
 * STAND-IN for the device: the firmware fetch of TI's TI-30XS/TI-34 MultiView
 * emulator library, whose firmware can't be had. There is no firmware here: the
 * object code array is left as it is and the call reports success (0).
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_ti_eps_emu_TIEmulator3034_CommunicatingWithC30(JNIEnv *env, jclass cls, jintArray objCode)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_emu_TIEmulator3034_CommunicatingWithC34(JNIEnv *env, jclass cls, jintArray objCode)
{
    return 0;
}
