/*
 * Stand-in for the eye tracker and its research library: the native calls of garbefen.tobii.Tobii
 * for one simulated tracker. The JVM loads it with
 *     java -agentpath:<this library>[=<samples file>]
 * and finds Tobii's natives in it. The samples file holds one gaze sample a line,
 *     leftX leftY leftValid rightX rightY rightValid leftPupil rightPupil
 * (normalised gaze, valid 1 or 0, pupil diameters in mm), played from the top again at its end;
 * without it the gaze moves by itself around the screen's centre. A failure throws
 * java.lang.Exception with the message "<function>\n<status code>".
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define TRACKER ((jlong) 0x7e1)
#define ADDRESS "sim://tracker-1"

#define STATUS_INVALID_PARAMETER 10
#define STATUS_CALIBRATION_ALREADY_STARTED 210
#define STATUS_CALIBRATION_NOT_STARTED 211
#define STATUS_ALREADY_SUBSCRIBED 212
#define STATUS_NOT_SUBSCRIBED 213

#define CAPABILITY_HAS_GAZE_DATA 8
#define CAPABILITY_CAN_DO_SCREEN_BASED_CALIBRATION 32

#define MAX_TARGETS 32
#define MAX_TARGET_SAMPLES 12
#define SAMPLES_PER_COLLECT 3
#define CALIBRATION_MAGIC "SIMCAL"
#define CALIBRATION_HEADER 7

typedef struct {
	float leftX, leftY;
	int leftValid;
	float rightX, rightY;
	int rightValid;
	float leftPupil, rightPupil;
} Sample;

typedef struct {
	float x, y;
	int count;
	float left[MAX_TARGET_SAMPLES][2];
	float right[MAX_TARGET_SAMPLES][2];
} Target;

static Sample *samples;
static int sampleCount;
static long long startUs;

static JavaVM *vm;
static pthread_t gazeThread;
static volatile int subscribed;
static jobject gazeCallback;
static jmethodID callbackMethod;
static jclass gazeClass;

static const char *modes[] = {"Default", "Bright light"};
static int mode;

static int calibrating;
static Target targets[MAX_TARGETS];
static int targetCount;
static unsigned char applied[CALIBRATION_HEADER + MAX_TARGETS * 8];
static int appliedSize;
static unsigned int noise = 12345;

static long long nowUs(void) {
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return t.tv_sec * 1000000LL + t.tv_nsec / 1000;
}

static void fail(JNIEnv *env, const char *function, int status) {
	char message[128];
	snprintf(message, sizeof message, "%s\n%d", function, status);
	(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/Exception"), message);
}

static int badTracker(JNIEnv *env, jlong eyetracker, const char *function) {
	if (eyetracker == TRACKER) return 0;
	fail(env, function, STATUS_INVALID_PARAMETER);
	return 1;
}

static int notCalibrating(JNIEnv *env, jlong eyetracker, const char *function) {
	if (badTracker(env, eyetracker, function)) return 1;
	if (calibrating) return 0;
	fail(env, function, STATUS_CALIBRATION_NOT_STARTED);
	return 1;
}

static jstring info(JNIEnv *env, jlong eyetracker, const char *function, const char *value) {
	if (badTracker(env, eyetracker, function)) return NULL;
	return (*env)->NewStringUTF(env, value);
}

static void setFloat(JNIEnv *env, jobject object, const char *name, float value) {
	jclass c = (*env)->GetObjectClass(env, object);
	(*env)->SetFloatField(env, object, (*env)->GetFieldID(env, c, name, "F"), value);
	(*env)->DeleteLocalRef(env, c);
}

static void setInt(JNIEnv *env, jobject object, const char *name, int value) {
	jclass c = (*env)->GetObjectClass(env, object);
	(*env)->SetIntField(env, object, (*env)->GetFieldID(env, c, name, "I"), value);
	(*env)->DeleteLocalRef(env, c);
}

static void setBoolean(JNIEnv *env, jobject object, const char *name, int value) {
	jclass c = (*env)->GetObjectClass(env, object);
	(*env)->SetBooleanField(env, object, (*env)->GetFieldID(env, c, name, "Z"), value ? JNI_TRUE : JNI_FALSE);
	(*env)->DeleteLocalRef(env, c);
}

static void setLong(JNIEnv *env, jobject object, const char *name, long long value) {
	jclass c = (*env)->GetObjectClass(env, object);
	(*env)->SetLongField(env, object, (*env)->GetFieldID(env, c, name, "J"), value);
	(*env)->DeleteLocalRef(env, c);
}

static void setObject(JNIEnv *env, jobject object, const char *name, const char *signature, jobject value) {
	jclass c = (*env)->GetObjectClass(env, object);
	(*env)->SetObjectField(env, object, (*env)->GetFieldID(env, c, name, signature), value);
	(*env)->DeleteLocalRef(env, c);
}

static jobject newObject(JNIEnv *env, const char *className) {
	jclass c = (*env)->FindClass(env, className);
	jobject object = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
	(*env)->DeleteLocalRef(env, c);
	return object;
}

/* The simulated eye's small error: -1 to 1 times the spread. */
static float jitter(float spread) {
	noise = noise * 1103515245u + 12345u;
	return spread * (((noise >> 8) & 0xffff) / 32767.5f - 1.0f);
}

static int readSamples(const char *path) {
	FILE *file = fopen(path, "r");
	if (file == NULL) return 0;
	Sample s;
	while (fscanf(file, "%f %f %d %f %f %d %f %f", &s.leftX, &s.leftY, &s.leftValid,
			&s.rightX, &s.rightY, &s.rightValid, &s.leftPupil, &s.rightPupil) == 8) {
		samples = realloc(samples, (sampleCount + 1) * sizeof(Sample));
		samples[sampleCount++] = s;
	}
	fclose(file);
	return 1;
}

static Sample nextSample(long n) {
	if (sampleCount > 0) return samples[n % sampleCount];
	double angle = n * 0.03;
	Sample s = {
		0.5f + 0.25f * (float) cos(angle) - 0.005f, 0.5f + 0.25f * (float) sin(angle), 1,
		0.5f + 0.25f * (float) cos(angle) + 0.005f, 0.5f + 0.25f * (float) sin(angle), 1,
		3.0f + 0.2f * (float) sin(angle / 4), 3.1f + 0.2f * (float) sin(angle / 4)
	};
	return s;
}

/* Sends one sample at 60 Hz to the subscribed callback until unsubscribed. */
static void *gazeLoop(void *unused) {
	JNIEnv *env;
	(*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
	struct timespec next;
	clock_gettime(CLOCK_MONOTONIC, &next);
	for (long n = 0; subscribed; n++) {
		Sample s = nextSample(n);
		long long now = nowUs();
		(*env)->PushLocalFrame(env, 16);
		jobject gaze = (*env)->NewObject(env, gazeClass, (*env)->GetMethodID(env, gazeClass, "<init>", "()V"));
		setFloat(env, gaze, "leftEyeGazeX", s.leftX);
		setFloat(env, gaze, "leftEyeGazeY", s.leftY);
		setBoolean(env, gaze, "leftEyeGazeValid", s.leftValid);
		setFloat(env, gaze, "rightEyeGazeX", s.rightX);
		setFloat(env, gaze, "rightEyeGazeY", s.rightY);
		setBoolean(env, gaze, "rightEyeGazeValid", s.rightValid);
		setFloat(env, gaze, "leftEyePupilDiameter", s.leftPupil);
		setBoolean(env, gaze, "leftEyePupilValid", s.leftValid && s.leftPupil > 0);
		setFloat(env, gaze, "rightEyePupilDiameter", s.rightPupil);
		setBoolean(env, gaze, "rightEyePupilValid", s.rightValid && s.rightPupil > 0);
		setFloat(env, gaze, "leftEyeBoxGazeZ", 0.5f);
		setBoolean(env, gaze, "leftEyeBoxGazeValid", s.leftValid);
		setFloat(env, gaze, "rightEyeBoxGazeZ", 0.5f);
		setBoolean(env, gaze, "rightEyeBoxGazeValid", s.rightValid);
		setLong(env, gaze, "deviceTimeStamp", now - startUs);
		setLong(env, gaze, "systemTimeStamp", now);
		(*env)->CallVoidMethod(env, gazeCallback, callbackMethod, gaze);
		if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
		(*env)->PopLocalFrame(env, NULL);
		next.tv_nsec += 1000000000L / 60;
		if (next.tv_nsec >= 1000000000L) {
			next.tv_nsec -= 1000000000L;
			next.tv_sec++;
		}
		clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &next, NULL);
	}
	(*vm)->DetachCurrentThread(vm);
	return NULL;
}

static void stopGaze(JNIEnv *env) {
	subscribed = 0;
	pthread_join(gazeThread, NULL);
	(*env)->DeleteGlobalRef(env, gazeCallback);
	(*env)->DeleteGlobalRef(env, gazeClass);
}

static Target *findTarget(float x, float y) {
	for (int i = 0; i < targetCount; i++)
		if (targets[i].x == x && targets[i].y == y) return &targets[i];
	return NULL;
}

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *jvm, char *options, void *reserved) {
	vm = jvm;
	startUs = nowUs();
	if (options != NULL && *options != '\0' && !readSamples(options)) {
		fprintf(stderr, "tobii_research: can't read the samples file '%s'\n", options);
		return 1;
	}
	return 0;
}

/* Trackers ................................................................................ */

JNIEXPORT jlongArray JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1find_1all_1eyetrackers(JNIEnv *env, jclass cls) {
	jlong tracker = TRACKER;
	jlongArray trackers = (*env)->NewLongArray(env, 1);
	(*env)->SetLongArrayRegion(env, trackers, 0, 1, &tracker);
	return trackers;
}

JNIEXPORT jlong JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1eyetracker(JNIEnv *env, jclass cls, jstring address) {
	const char *chars = (*env)->GetStringUTFChars(env, address, NULL);
	int found = strcmp(chars, ADDRESS) == 0;
	(*env)->ReleaseStringUTFChars(env, address, chars);
	if (found) return TRACKER;
	fail(env, "tobii_research_get_eyetracker", STATUS_INVALID_PARAMETER);
	return 0;
}

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1free_1eyetrackers(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1free_1string(JNIEnv *env, jclass cls, jstring data) {
}

JNIEXPORT jstring JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1address(JNIEnv *env, jclass cls, jlong eyetracker) {
	return info(env, eyetracker, "tobii_research_get_address", ADDRESS);
}

JNIEXPORT jstring JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1serial_1number(JNIEnv *env, jclass cls, jlong eyetracker) {
	return info(env, eyetracker, "tobii_research_get_serial_number", "SIM-0001");
}

JNIEXPORT jstring JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1device_1name(JNIEnv *env, jclass cls, jlong eyetracker) {
	return info(env, eyetracker, "tobii_research_get_device_name", "Simulated tracker");
}

JNIEXPORT jstring JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1model(JNIEnv *env, jclass cls, jlong eyetracker) {
	return info(env, eyetracker, "tobii_research_get_model", "Simulator 60");
}

JNIEXPORT jstring JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1firmware_1version(JNIEnv *env, jclass cls, jlong eyetracker) {
	return info(env, eyetracker, "tobii_research_get_firmware_version", "1.0.0");
}

JNIEXPORT jstring JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1runtime_1version(JNIEnv *env, jclass cls, jlong eyetracker) {
	return info(env, eyetracker, "tobii_research_get_runtime_version", "1.0.0");
}

JNIEXPORT jint JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1capabilities(JNIEnv *env, jclass cls, jlong eyetracker) {
	if (badTracker(env, eyetracker, "tobii_research_get_capabilities")) return 0;
	return CAPABILITY_HAS_GAZE_DATA | CAPABILITY_CAN_DO_SCREEN_BASED_CALIBRATION;
}

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1sdk_1version(JNIEnv *env, jclass cls, jobject version) {
	setInt(env, version, "major", 1);
	setInt(env, version, "minor", 0);
	setInt(env, version, "revision", 0);
	setInt(env, version, "build", 1);
}

JNIEXPORT jlong JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1system_1time_1stamp(JNIEnv *env, jclass cls) {
	return nowUs();
}

/* Eye tracking modes ....................................................................... */

JNIEXPORT jobjectArray JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1all_1eye_1tracking_1modes(JNIEnv *env, jclass cls, jlong eyetracker) {
	if (badTracker(env, eyetracker, "tobii_research_get_all_eye_tracking_modes")) return NULL;
	int count = sizeof modes / sizeof modes[0];
	jobjectArray all = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (int i = 0; i < count; i++)
		(*env)->SetObjectArrayElement(env, all, i, (*env)->NewStringUTF(env, modes[i]));
	return all;
}

JNIEXPORT jstring JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1get_1eye_1tracking_1mode(JNIEnv *env, jclass cls, jlong eyetracker) {
	return info(env, eyetracker, "tobii_research_get_eye_tracking_mode", modes[mode]);
}

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1set_1eye_1tracking_1mode(JNIEnv *env, jclass cls, jlong eyetracker, jstring name) {
	const char *function = "tobii_research_set_eye_tracking_mode";
	if (badTracker(env, eyetracker, function)) return;
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	int found = -1;
	for (int i = 0; i < (int) (sizeof modes / sizeof modes[0]); i++)
		if (strcmp(chars, modes[i]) == 0) found = i;
	(*env)->ReleaseStringUTFChars(env, name, chars);
	if (found < 0) {
		fail(env, function, STATUS_INVALID_PARAMETER);
		return;
	}
	mode = found;
}

/* Gaze data ................................................................................ */

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1subscribe_1to_1gaze_1data(JNIEnv *env, jclass cls, jlong eyetracker, jobject callback) {
	const char *function = "tobii_research_subscribe_to_gaze_data";
	if (badTracker(env, eyetracker, function)) return;
	if (subscribed) {
		fail(env, function, STATUS_ALREADY_SUBSCRIBED);
		return;
	}
	jclass gaze = (*env)->FindClass(env, "garbefen/tobii/TobiiResearchGazeData");
	gazeClass = (*env)->NewGlobalRef(env, gaze);
	gazeCallback = (*env)->NewGlobalRef(env, callback);
	callbackMethod = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, callback), "callback",
			"(Lgarbefen/tobii/TobiiResearchGazeData;)V");
	subscribed = 1;
	pthread_create(&gazeThread, NULL, gazeLoop, NULL);
}

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1unsubscribe_1from_1gaze_1data(JNIEnv *env, jclass cls, jlong eyetracker) {
	const char *function = "tobii_research_unsubscribe_from_gaze_data";
	if (badTracker(env, eyetracker, function)) return;
	if (!subscribed) {
		fail(env, function, STATUS_NOT_SUBSCRIBED);
		return;
	}
	stopGaze(env);
}

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1cleanup(JNIEnv *env, jclass cls) {
	if (subscribed) stopGaze(env);
}

/* Calibration .............................................................................. */

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1screen_1based_1calibration_1enter_1calibration_1mode(JNIEnv *env, jclass cls, jlong eyetracker) {
	const char *function = "tobii_research_screen_based_calibration_enter_calibration_mode";
	if (badTracker(env, eyetracker, function)) return;
	if (calibrating) {
		fail(env, function, STATUS_CALIBRATION_ALREADY_STARTED);
		return;
	}
	calibrating = 1;
	targetCount = 0;
}

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1screen_1based_1calibration_1leave_1calibration_1mode(JNIEnv *env, jclass cls, jlong eyetracker) {
	if (notCalibrating(env, eyetracker, "tobii_research_screen_based_calibration_leave_calibration_mode")) return;
	calibrating = 0;
}

/* Records the target and the simulated eye's gaze at it: a small bias and some scatter. */
JNIEXPORT jboolean JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1screen_1based_1calibration_1collect_1data(JNIEnv *env, jclass cls, jlong eyetracker, jfloat x, jfloat y) {
	if (notCalibrating(env, eyetracker, "tobii_research_screen_based_calibration_collect_data")) return JNI_FALSE;
	Target *target = findTarget(x, y);
	if (target == NULL) {
		if (targetCount == MAX_TARGETS) return JNI_FALSE;
		target = &targets[targetCount++];
		target->x = x;
		target->y = y;
		target->count = 0;
	}
	for (int i = 0; i < SAMPLES_PER_COLLECT && target->count < MAX_TARGET_SAMPLES; i++, target->count++) {
		target->left[target->count][0] = x + 0.012f + jitter(0.01f);
		target->left[target->count][1] = y - 0.008f + jitter(0.01f);
		target->right[target->count][0] = x - 0.008f + jitter(0.01f);
		target->right[target->count][1] = y + 0.012f + jitter(0.01f);
	}
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1screen_1based_1calibration_1discard_1data(JNIEnv *env, jclass cls, jlong eyetracker, jfloat x, jfloat y) {
	if (notCalibrating(env, eyetracker, "tobii_research_screen_based_calibration_discard_data")) return;
	Target *target = findTarget(x, y);
	if (target != NULL) *target = targets[--targetCount];
}

JNIEXPORT jobject JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1screen_1based_1calibration_1compute_1and_1apply(JNIEnv *env, jclass cls, jlong eyetracker) {
	if (notCalibrating(env, eyetracker, "tobii_research_screen_based_calibration_compute_and_apply")) return NULL;
	jobject result = newObject(env, "garbefen/tobii/TobiiResearchCalibrationResult");
	jclass pointClass = (*env)->FindClass(env, "garbefen/tobii/TobiiResearchCalibrationPoint");
	jclass sampleClass = (*env)->FindClass(env, "garbefen/tobii/TobiiResearchCalibrationSample");
	jobjectArray points = (*env)->NewObjectArray(env, targetCount, pointClass, NULL);
	for (int i = 0; i < targetCount; i++) {
		Target *target = &targets[i];
		jobject point = newObject(env, "garbefen/tobii/TobiiResearchCalibrationPoint");
		setFloat(env, point, "positionX", target->x);
		setFloat(env, point, "positionY", target->y);
		jobjectArray pointSamples = (*env)->NewObjectArray(env, target->count, sampleClass, NULL);
		for (int j = 0; j < target->count; j++) {
			jobject sample = newObject(env, "garbefen/tobii/TobiiResearchCalibrationSample");
			setFloat(env, sample, "leftPosX", target->left[j][0]);
			setFloat(env, sample, "leftPosY", target->left[j][1]);
			setFloat(env, sample, "rightPosX", target->right[j][0]);
			setFloat(env, sample, "rightPosY", target->right[j][1]);
			setInt(env, sample, "leftValidity", 1);
			setInt(env, sample, "rightValidity", 1);
			(*env)->SetObjectArrayElement(env, pointSamples, j, sample);
			(*env)->DeleteLocalRef(env, sample);
		}
		setObject(env, point, "calibrationSamples", "[Lgarbefen/tobii/TobiiResearchCalibrationSample;", pointSamples);
		(*env)->SetObjectArrayElement(env, points, i, point);
		(*env)->DeleteLocalRef(env, pointSamples);
		(*env)->DeleteLocalRef(env, point);
	}
	setObject(env, result, "calibrationPoints", "[Lgarbefen/tobii/TobiiResearchCalibrationPoint;", points);
	setInt(env, result, "status", targetCount > 0 ? 1 : 0);
	if (targetCount > 0) {
		memcpy(applied, CALIBRATION_MAGIC, 6);
		applied[6] = (unsigned char) targetCount;
		for (int i = 0; i < targetCount; i++) {
			memcpy(applied + CALIBRATION_HEADER + i * 8, &targets[i].x, 4);
			memcpy(applied + CALIBRATION_HEADER + i * 8 + 4, &targets[i].y, 4);
		}
		appliedSize = CALIBRATION_HEADER + targetCount * 8;
	}
	return result;
}

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1free_1screen_1based_1calibration_1result(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1retrieve_1calibration_1data(JNIEnv *env, jclass cls, jlong eyetracker, jobject data) {
	if (badTracker(env, eyetracker, "tobii_research_retrieve_calibration_data")) return;
	jbyteArray bytes = (*env)->NewByteArray(env, appliedSize);
	(*env)->SetByteArrayRegion(env, bytes, 0, appliedSize, (jbyte *) applied);
	setObject(env, data, "data", "[B", bytes);
	setInt(env, data, "size", appliedSize);
}

/* Takes back only such bytes as retrieve_calibration_data gives. */
JNIEXPORT void JNICALL Java_garbefen_tobii_Tobii_tobii_1research_1apply_1calibration_1data(JNIEnv *env, jclass cls, jlong eyetracker, jobject data) {
	const char *function = "tobii_research_apply_calibration_data";
	if (badTracker(env, eyetracker, function)) return;
	jclass c = (*env)->GetObjectClass(env, data);
	jbyteArray bytes = (*env)->GetObjectField(env, data, (*env)->GetFieldID(env, c, "data", "[B"));
	int size = (*env)->GetIntField(env, data, (*env)->GetFieldID(env, c, "size", "I"));
	unsigned char read[sizeof applied];
	int valid = bytes != NULL && size >= CALIBRATION_HEADER && size <= (int) sizeof applied
			&& size <= (*env)->GetArrayLength(env, bytes);
	if (valid) {
		(*env)->GetByteArrayRegion(env, bytes, 0, size, (jbyte *) read);
		valid = memcmp(read, CALIBRATION_MAGIC, 6) == 0 && read[6] > 0 && size == CALIBRATION_HEADER + read[6] * 8;
	}
	if (!valid) {
		fail(env, function, STATUS_INVALID_PARAMETER);
		return;
	}
	memcpy(applied, read, size);
	appliedSize = size;
}
