/*
 * Stand-in for the SDK's native library libniconico (System.loadLibrary("niconico")). The real one
 * hooks the game's GL renderer and reads the screen back; a renderer is not rebuilt here. This
 * plain stand-in lets the project's own native calls run: where it grabs the screen it hands back a
 * frame of the asked size, and the rest records what it is told.
 */
#include <jni.h>
