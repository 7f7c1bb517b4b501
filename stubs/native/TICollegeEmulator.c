/*
 * STAND-IN for the device: the firmware fetch of TI's TI-College Plus emulator
 * library, whose firmware can't be had. There is no firmware here: the object
 * code array is left as it is (the call has no status to report).
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulatorCollege_CommunicatingWithC(JNIEnv *env, jobject self, jintArray objCode)
{
}
