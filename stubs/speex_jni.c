/* Stands in for the app's missing native library speex_jni: JNI glue of com.welrozo.walkietalk.Speex over libspeex (narrowband). */
#include <jni.h>
#include <speex/speex.h>

/* Narrowband: one frame is 20 ms, 160 samples at 8 kHz. */
#define FRAME_SAMPLES 160
#define MAX_FRAME_BYTES 200

static void *encoder = NULL;
static SpeexBits encoderBits;
static void *decoder = NULL;
static SpeexBits decoderBits;

JNIEXPORT void JNICALL Java_com_welrozo_walkietalk_Speex_openEnc(JNIEnv *env, jclass cls, jint level)
{
	int quality = level;

	if (encoder != NULL) {
		speex_encoder_destroy(encoder);
		speex_bits_destroy(&encoderBits);
	}
	encoder = speex_encoder_init(&speex_nb_mode);
	speex_encoder_ctl(encoder, SPEEX_SET_QUALITY, &quality);
	speex_bits_init(&encoderBits);
}

/* Encodes one frame of 160 samples from raw into encoded; returns the number of bytes written. */
JNIEXPORT jint JNICALL Java_com_welrozo_walkietalk_Speex_encode(JNIEnv *env, jclass cls, jshortArray raw, jbyteArray encoded)
{
	spx_int16_t pcm[FRAME_SAMPLES];
	char bytes[MAX_FRAME_BYTES];
	int count;

	if (encoder == NULL)
		return 0;
	(*env)->GetShortArrayRegion(env, raw, 0, FRAME_SAMPLES, pcm);
	if ((*env)->ExceptionCheck(env))
		return 0;
	speex_bits_reset(&encoderBits);
	speex_encode_int(encoder, pcm, &encoderBits);
	count = speex_bits_write(&encoderBits, bytes, MAX_FRAME_BYTES);
	(*env)->SetByteArrayRegion(env, encoded, 0, count, (jbyte *) bytes);
	return count;
}

JNIEXPORT void JNICALL Java_com_welrozo_walkietalk_Speex_closeEnc(JNIEnv *env, jclass cls)
{
	if (encoder != NULL) {
		speex_encoder_destroy(encoder);
		speex_bits_destroy(&encoderBits);
		encoder = NULL;
	}
}

/* The decoder reads the mode from the stream, so level is not needed. */
JNIEXPORT void JNICALL Java_com_welrozo_walkietalk_Speex_openDec(JNIEnv *env, jclass cls, jint level)
{
	if (decoder != NULL) {
		speex_decoder_destroy(decoder);
		speex_bits_destroy(&decoderBits);
	}
	decoder = speex_decoder_init(&speex_nb_mode);
	speex_bits_init(&decoderBits);
}

/* Decodes one frame from the first encBytes bytes of encoded into raw; returns the sample count, 0 on failure. */
JNIEXPORT jint JNICALL Java_com_welrozo_walkietalk_Speex_decode(JNIEnv *env, jclass cls, jbyteArray encoded, jint encBytes, jshortArray raw)
{
	spx_int16_t pcm[FRAME_SAMPLES];
	char bytes[MAX_FRAME_BYTES];

	if (decoder == NULL || encBytes <= 0 || encBytes > MAX_FRAME_BYTES)
		return 0;
	(*env)->GetByteArrayRegion(env, encoded, 0, encBytes, (jbyte *) bytes);
	if ((*env)->ExceptionCheck(env))
		return 0;
	speex_bits_read_from(&decoderBits, bytes, encBytes);
	if (speex_decode_int(decoder, &decoderBits, pcm) != 0)
		return 0;
	(*env)->SetShortArrayRegion(env, raw, 0, FRAME_SAMPLES, pcm);
	return FRAME_SAMPLES;
}
