/*
 * Stand-in for the native library "commlogic", which cannot be had: a small working replacement
 * over JNI and POSIX for the native methods of BasePort, PortScanner, SerialPort, ParallelPort and
 * UsbPort. The Maven build compiles it into ru/torteza/io/libs/commlogic-64.so on the class path.
 */
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/file.h>
#include <sys/ioctl.h>
#include <sys/stat.h>
#include <termios.h>
#include <time.h>
#include <unistd.h>
#include <linux/lp.h>

#include <jni.h>

#define VERSION "commlogic stand-in 1.0"

//====================================================================================================
//  Helpers
//====================================================================================================

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
	jclass c = (*env)->FindClass(env, cls);
	if (c != NULL)
		(*env)->ThrowNew(env, c, msg);
}

static void throw_errno(JNIEnv *env, const char *what) {
	char msg[256];
	snprintf(msg, sizeof msg, "%s: %s", what, strerror(errno));
	throw_new(env, "java/io/IOException", msg);
}

static jint get_int(JNIEnv *env, jobject port, const char *field) {
	return (*env)->GetIntField(env, port, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, port), field, "I"));
}

// The descriptor of an open port, or -1 with an IOException pending
static int open_fd(JNIEnv *env, jobject port) {
	int fd = get_int(env, port, "fd");
	if (fd < 0)
		throw_new(env, "java/io/IOException", "Port is not open");
	return fd;
}

static long now_ms(void) {
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

static void open_port(JNIEnv *env, jobject port, jstring jname, int tty) {
	const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
	char msg[512];
	int fd = open(name, O_RDWR | O_NOCTTY | O_NONBLOCK);
	if (fd < 0) {
		snprintf(msg, sizeof msg, "%s: %s", name, strerror(errno));
		if (errno == ENOENT)
			throw_new(env, "ru/torteza/io/PortNotExistException", msg);
		else if (errno == EBUSY || errno == EACCES || errno == EPERM)
			throw_new(env, "ru/torteza/io/PortBusyException", msg);
		else
			throw_new(env, "java/io/IOException", msg);
	} else if (flock(fd, LOCK_EX | LOCK_NB) < 0) {
		snprintf(msg, sizeof msg, "%s: %s", name, strerror(errno));
		close(fd);
		throw_new(env, "ru/torteza/io/PortBusyException", msg);
	} else if (tty && !isatty(fd)) {
		snprintf(msg, sizeof msg, "%s is not a serial port", name);
		close(fd);
		throw_new(env, "ru/torteza/io/WrongTypePortException", msg);
	} else {
		// Blocking from here on: reads wait in poll, writes write everything.
		fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) & ~O_NONBLOCK);
		(*env)->SetIntField(env, port, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, port), "fd", "I"), fd);
	}
	(*env)->ReleaseStringUTFChars(env, jname, name);
}

// Reads what waits, at most max bytes (max < 0: no limit), without blocking
static jbyteArray read_ready(JNIEnv *env, jobject port, int max) {
	int fd = open_fd(env, port), count = 0;
	if (fd < 0)
		return NULL;
	if (ioctl(fd, FIONREAD, &count) < 0) {
		throw_errno(env, "FIONREAD");
		return NULL;
	}
	if (max >= 0 && count > max)
		count = max;
	char *buf = malloc(count + 1);
	int got = count > 0 ? read(fd, buf, count) : 0;
	jbyteArray res = NULL;
	if (got < 0)
		throw_errno(env, "read");
	else if ((res = (*env)->NewByteArray(env, got)) != NULL)
		(*env)->SetByteArrayRegion(env, res, 0, got, (jbyte *) buf);
	free(buf);
	return res;
}

// Waits until fd can be read or the deadline passes: 1 ready, 0 timed out, -1 IOException pending
static int wait_readable(JNIEnv *env, int fd, long deadline) {
	struct pollfd p = { fd, POLLIN, 0 };
	for (;;) {
		long left = deadline - now_ms();
		int r = poll(&p, 1, left > 0 ? (int) left : 0);
		if (r > 0)
			return 1;
		if (r == 0)
			return 0;
		if (errno != EINTR) {
			throw_errno(env, "poll");
			return -1;
		}
	}
}

static void write_all(JNIEnv *env, jobject port, const jbyte *data, int len) {
	int fd = open_fd(env, port);
	while (fd >= 0 && len > 0) {
		ssize_t n = write(fd, data, len);
		if (n < 0 && errno == EINTR)
			continue;
		if (n < 0) {
			throw_errno(env, "write");
			return;
		}
		data += n;
		len -= n;
	}
}

//====================================================================================================
//  BasePort
//====================================================================================================

JNIEXPORT jboolean JNICALL Java_ru_torteza_io_BasePort_isOpenNative(JNIEnv *env, jobject port) {
	return get_int(env, port, "fd") >= 0;
}

JNIEXPORT void JNICALL Java_ru_torteza_io_BasePort_closeNative(JNIEnv *env, jobject port) {
	int fd = get_int(env, port, "fd");
	if (fd >= 0)
		close(fd);
}

JNIEXPORT jint JNICALL Java_ru_torteza_io_BasePort_avaliableNative(JNIEnv *env, jobject port) {
	int fd = open_fd(env, port), count = 0;
	if (fd >= 0 && ioctl(fd, FIONREAD, &count) < 0)
		throw_errno(env, "FIONREAD");
	return count;
}

JNIEXPORT jbyteArray JNICALL Java_ru_torteza_io_BasePort_tryReadNative__(JNIEnv *env, jobject port) {
	return read_ready(env, port, -1);
}

JNIEXPORT jbyteArray JNICALL Java_ru_torteza_io_BasePort_tryReadNative__I(JNIEnv *env, jobject port, jint max) {
	return read_ready(env, port, max);
}

JNIEXPORT jbyteArray JNICALL Java_ru_torteza_io_BasePort_readNative__(JNIEnv *env, jobject port) {
	int fd = open_fd(env, port);
	if (fd < 0)
		return NULL;
	int r = wait_readable(env, fd, now_ms() + get_int(env, port, "timeout"));
	if (r == 0)
		throw_new(env, "java/io/IOException", "Timeout: nothing was read");
	return r > 0 ? read_ready(env, port, -1) : NULL;
}

JNIEXPORT jbyteArray JNICALL Java_ru_torteza_io_BasePort_readNative__I(JNIEnv *env, jobject port, jint needs) {
	int fd = open_fd(env, port);
	if (fd < 0)
		return NULL;
	long deadline = now_ms() + get_int(env, port, "timeout");
	char *buf = malloc(needs);
	int got = 0;
	jbyteArray res = NULL;
	while (got < needs) {
		int r = wait_readable(env, fd, deadline);
		if (r < 0)
			break;
		if (r == 0) {
			char msg[128];
			snprintf(msg, sizeof msg, "Timeout: read %d of %d bytes", got, needs);
			throw_new(env, "java/io/IOException", msg);
			break;
		}
		ssize_t n = read(fd, buf + got, needs - got);
		if (n <= 0) {
			if (n < 0 && errno == EINTR)
				continue;
			if (n == 0)
				errno = EPIPE;
			throw_errno(env, "read");
			break;
		}
		got += n;
	}
	if (got == needs && (res = (*env)->NewByteArray(env, needs)) != NULL)
		(*env)->SetByteArrayRegion(env, res, 0, needs, (jbyte *) buf);
	free(buf);
	return res;
}

JNIEXPORT void JNICALL Java_ru_torteza_io_BasePort_writeNative___3B(JNIEnv *env, jobject port, jbyteArray data) {
	jsize len = (*env)->GetArrayLength(env, data);
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	write_all(env, port, bytes, len);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_ru_torteza_io_BasePort_writeNative__B(JNIEnv *env, jobject port, jbyte data) {
	write_all(env, port, &data, 1);
}

JNIEXPORT jstring JNICALL Java_ru_torteza_io_BasePort_getVersionNative(JNIEnv *env, jclass cls) {
	return (*env)->NewStringUTF(env, VERSION);
}

//====================================================================================================
//  PortScanner
//====================================================================================================

// The device files under dir whose names PortScanner.suggestType takes for the type called kind
static int scan_dir(JNIEnv *env, jclass scanner, const char *dir, const char *kind, jobjectArray res, int count) {
	struct dirent **list;
	int n = scandir(dir, &list, NULL, alphasort);
	jmethodID suggest = (*env)->GetStaticMethodID(env, scanner, "suggestType", "(Ljava/lang/String;)Lru/torteza/io/PortType;");
	jmethodID typeName = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Enum"), "name", "()Ljava/lang/String;");
	for (int i = 0; i < n; i++) {
		char path[512];
		struct stat st;
		snprintf(path, sizeof path, "%s/%s", dir, list[i]->d_name);
		jstring name = (*env)->NewStringUTF(env, path);
		jobject type = (*env)->CallStaticObjectMethod(env, scanner, suggest, name);
		if (type != NULL && stat(path, &st) == 0 && !S_ISDIR(st.st_mode)) {
			jstring tname = (*env)->CallObjectMethod(env, type, typeName);
			const char *t = (*env)->GetStringUTFChars(env, tname, NULL);
			if (strcmp(t, kind) == 0 && count < (*env)->GetArrayLength(env, res))
				(*env)->SetObjectArrayElement(env, res, count++, name);
			(*env)->ReleaseStringUTFChars(env, tname, t);
			(*env)->DeleteLocalRef(env, tname);
		}
		(*env)->DeleteLocalRef(env, type);
		(*env)->DeleteLocalRef(env, name);
		free(list[i]);
	}
	if (n >= 0)
		free(list);
	return count;
}

static jobjectArray scan(JNIEnv *env, jclass scanner, const char *kind) {
	// /dev/serial/by-* links repeat other entries, so that folder is not read
	static const char *dirs[] = { "/dev", "/dev/usb", "/dev/paylogic" };
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jobjectArray all = (*env)->NewObjectArray(env, 1024, string, NULL);
	int count = 0;
	for (int i = 0; i < 3; i++)
		count = scan_dir(env, scanner, dirs[i], kind, all, count);
	jobjectArray res = (*env)->NewObjectArray(env, count, string, NULL);
	for (int i = 0; i < count; i++)
		(*env)->SetObjectArrayElement(env, res, i, (*env)->GetObjectArrayElement(env, all, i));
	return res;
}

JNIEXPORT jobjectArray JNICALL Java_ru_torteza_io_PortScanner_scanSerialNative(JNIEnv *env, jclass cls) {
	return scan(env, cls, "SerialPort");
}

JNIEXPORT jobjectArray JNICALL Java_ru_torteza_io_PortScanner_scanParallelNative(JNIEnv *env, jclass cls) {
	return scan(env, cls, "ParallelPort");
}

JNIEXPORT jobjectArray JNICALL Java_ru_torteza_io_PortScanner_scanUsbNative(JNIEnv *env, jclass cls) {
	return scan(env, cls, "UsbPort");
}

JNIEXPORT jstring JNICALL Java_ru_torteza_io_PortScanner_serialNameNative(JNIEnv *env, jclass cls) {
	return (*env)->NewStringUTF(env, "/dev/ttyS0");
}

JNIEXPORT jstring JNICALL Java_ru_torteza_io_PortScanner_parallelNameNative(JNIEnv *env, jclass cls) {
	return (*env)->NewStringUTF(env, "/dev/lp0");
}

//====================================================================================================
//  SerialPort
//====================================================================================================

JNIEXPORT void JNICALL Java_ru_torteza_io_serial_SerialPort_openNative(JNIEnv *env, jobject port, jstring name) {
	open_port(env, port, name, 1);
}

static speed_t speed_of(int speed) {
	switch (speed) {
	case 50: return B50;
	case 75: return B75;
	case 110: return B110;
	case 134: return B134;
	case 150: return B150;
	case 200: return B200;
	case 300: return B300;
	case 600: return B600;
	case 1200: return B1200;
	case 1800: return B1800;
	case 2400: return B2400;
	case 4800: return B4800;
	case 9600: return B9600;
	case 19200: return B19200;
	case 38400: return B38400;
	case 57600: return B57600;
	case 115200: return B115200;
	case 230400: return B230400;
	case 460800: return B460800;
	case 500000: return B500000;
	case 576000: return B576000;
	case 921600: return B921600;
	case 1000000: return B1000000;
	case 1152000: return B1152000;
	case 1500000: return B1500000;
	case 2000000: return B2000000;
	case 2500000: return B2500000;
	case 3000000: return B3000000;
	case 3500000: return B3500000;
	case 4000000: return B4000000;
	default: return B0;
	}
}

JNIEXPORT void JNICALL Java_ru_torteza_io_serial_SerialPort_setParamsNative(JNIEnv *env, jobject port,
		jint speed, jint dataBits, jint stopBits, jint parity) {
	static const tcflag_t sizes[] = { CS5, CS6, CS7, CS8 };
	static const tcflag_t parities[] = { 0, PARENB | PARODD, PARENB, PARENB | PARODD | CMSPAR, PARENB | CMSPAR };
	struct termios t;
	int fd = open_fd(env, port);
	if (fd < 0)
		return;
	speed_t baud = speed_of(speed);
	if (baud == B0) {
		char msg[64];
		snprintf(msg, sizeof msg, "Unsupported speed: %d", speed);
		throw_new(env, "java/io/IOException", msg);
		return;
	}
	if (tcgetattr(fd, &t) < 0) {
		throw_errno(env, "tcgetattr");
		return;
	}
	cfmakeraw(&t);
	t.c_cflag &= ~(CSIZE | CSTOPB | PARENB | PARODD | CMSPAR);
	t.c_cflag |= CLOCAL | CREAD | sizes[dataBits - 5] | parities[parity];
	if (stopBits == 15 || stopBits == 20)
		t.c_cflag |= CSTOPB;
	if (cfsetispeed(&t, baud) < 0 || cfsetospeed(&t, baud) < 0 || tcsetattr(fd, TCSANOW, &t) < 0)
		throw_errno(env, "tcsetattr");
}

JNIEXPORT void JNICALL Java_ru_torteza_io_serial_SerialPort_setFlowNative(JNIEnv *env, jobject port, jint flow) {
	struct termios t;
	int fd = open_fd(env, port);
	if (fd < 0)
		return;
	if (flow > 2) {
		throw_new(env, "java/io/IOException", "Flow control by DTR/DSR is not supported");
		return;
	}
	if (tcgetattr(fd, &t) < 0) {
		throw_errno(env, "tcgetattr");
		return;
	}
	t.c_cflag &= ~CRTSCTS;
	t.c_iflag &= ~(IXON | IXOFF | IXANY);
	if (flow == 1)
		t.c_cflag |= CRTSCTS;
	if (flow == 2)
		t.c_iflag |= IXON | IXOFF;
	if (tcsetattr(fd, TCSANOW, &t) < 0)
		throw_errno(env, "tcsetattr");
}

JNIEXPORT void JNICALL Java_ru_torteza_io_serial_SerialPort_flushNative(JNIEnv *env, jobject port, jint flush) {
	static const int queues[] = { TCIFLUSH, TCOFLUSH, TCIOFLUSH };
	int fd = open_fd(env, port);
	if (fd >= 0 && tcflush(fd, queues[flush]) < 0)
		throw_errno(env, "tcflush");
}

static void set_line(JNIEnv *env, jobject port, int line, jboolean state) {
	int fd = open_fd(env, port);
	if (fd >= 0 && ioctl(fd, state ? TIOCMBIS : TIOCMBIC, &line) < 0)
		throw_errno(env, "modem line");
}

static jboolean get_line(JNIEnv *env, jobject port, int line) {
	int fd = open_fd(env, port), lines = 0;
	if (fd >= 0 && ioctl(fd, TIOCMGET, &lines) < 0)
		throw_errno(env, "modem line");
	return (lines & line) != 0;
}

JNIEXPORT void JNICALL Java_ru_torteza_io_serial_SerialPort_setRtsNative(JNIEnv *env, jobject port, jboolean state) {
	set_line(env, port, TIOCM_RTS, state);
}

JNIEXPORT void JNICALL Java_ru_torteza_io_serial_SerialPort_setDtrNative(JNIEnv *env, jobject port, jboolean state) {
	set_line(env, port, TIOCM_DTR, state);
}

JNIEXPORT jboolean JNICALL Java_ru_torteza_io_serial_SerialPort_isCtsNative(JNIEnv *env, jobject port) {
	return get_line(env, port, TIOCM_CTS);
}

JNIEXPORT jboolean JNICALL Java_ru_torteza_io_serial_SerialPort_isRngNative(JNIEnv *env, jobject port) {
	return get_line(env, port, TIOCM_RNG);
}

JNIEXPORT jboolean JNICALL Java_ru_torteza_io_serial_SerialPort_isDsrNative(JNIEnv *env, jobject port) {
	return get_line(env, port, TIOCM_DSR);
}

//====================================================================================================
//  ParallelPort
//====================================================================================================

JNIEXPORT void JNICALL Java_ru_torteza_io_parallel_ParallelPort_openNative(JNIEnv *env, jobject port, jstring name) {
	open_port(env, port, name, 0);
}

// The printer status register: busy and error are active low
static jboolean status(JNIEnv *env, jobject port, int bit, int activeLow) {
	int fd = open_fd(env, port), st = 0;
	if (fd >= 0 && ioctl(fd, LPGETSTATUS, &st) < 0)
		throw_errno(env, "LPGETSTATUS");
	return ((st & bit) != 0) != activeLow;
}

JNIEXPORT jboolean JNICALL Java_ru_torteza_io_parallel_ParallelPort_isBusyNative(JNIEnv *env, jobject port) {
	return status(env, port, LP_PBUSY, 1);
}

JNIEXPORT jboolean JNICALL Java_ru_torteza_io_parallel_ParallelPort_isErrorNative(JNIEnv *env, jobject port) {
	return status(env, port, LP_PERRORP, 1);
}

JNIEXPORT jboolean JNICALL Java_ru_torteza_io_parallel_ParallelPort_isSelectedNative(JNIEnv *env, jobject port) {
	return status(env, port, LP_PSELECD, 0);
}

JNIEXPORT jboolean JNICALL Java_ru_torteza_io_parallel_ParallelPort_isPaperOutNative(JNIEnv *env, jobject port) {
	return status(env, port, LP_POUTPA, 0);
}

//====================================================================================================
//  UsbPort
//====================================================================================================

JNIEXPORT void JNICALL Java_ru_torteza_io_usb_UsbPort_openNative(JNIEnv *env, jobject port, jstring name) {
	open_port(env, port, name, 0);
}
