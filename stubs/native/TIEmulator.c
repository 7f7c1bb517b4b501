/*
 * STAND-IN for the device: TI's native TI-84 Plus family emulator (libTIEmulator),
 * which can't be had. It runs no calculator firmware. It keeps the plain state
 * of one calculator for com.ti.eps.emu.TIEmulator84 / TIEmulator73 (the pointer
 * in m_pEmu) and com.ti.eps.link.TIUsbStream:
 * - a 96x64 one-bit LCD (1 = white, 12 bytes a row, leftmost dot in the high bit)
 *   on which each key writes its name in a 5x7 font (16x8 cells of 6x8 dots;
 *   inverted after 2nd);
 *   Enter starts a line, Clear empties the screen, On turns the calculator on,
 *   2nd+On off; 2nd and Alpha set the modes (Alpha after 2nd locks alpha), shown
 *   as an inverted ^ or A at the cursor;
 * - the variables, each the bytes of the file sent (SendFile), named after that
 *   file and typed from its extension as DeviceFileInfo pairs them;
 * - non-persistent actions: a key list whose screen is those keys pressed on a
 *   cleared, switched-on calculator.
 * The state file (SaveCalculatorState / RestoreState) is text: "TISV-STANDIN 1",
 * then "on N", "modes 2ND ALPHA ALPHALOCK", "cursor ROW COL", "lcd" and 768
 * bytes in hex, and per variable "var NAME TYPE SIZE" and SIZE bytes in hex.
 * PushKeyDown returns the licence flag: no licence is held here, so false.
 * No link cable is ever found.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <stdint.h>
#include <string.h>
#include <strings.h>

#define LCD_BYTES 768
#define ROW_BYTES 12
#define COLS 16
#define ROWS 8

typedef struct {
    unsigned char lcd[LCD_BYTES];
    int on, second, alpha, alphaLock, row, col;
} Screen;

typedef struct {
    char name[64], type[64];
    int size;
    unsigned char *data;
} Var;

typedef struct {
    char **keys;
    int nkeys;
    unsigned char lcd[LCD_BYTES];
} Action;

typedef struct {
    Screen s;
    int running, transfer, keyPressed;
    Var *vars;
    int nvars;
    Action *actions;
    int nactions;
} Calc;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* 5x7 font, ' ' to '~', one byte a column, top dot in bit 0 */
static const unsigned char FONT[95][5] = {
    {0x00,0x00,0x00,0x00,0x00},{0x00,0x00,0x5F,0x00,0x00},{0x00,0x07,0x00,0x07,0x00},{0x14,0x7F,0x14,0x7F,0x14},
    {0x24,0x2A,0x7F,0x2A,0x12},{0x23,0x13,0x08,0x64,0x62},{0x36,0x49,0x55,0x22,0x50},{0x00,0x05,0x03,0x00,0x00},
    {0x00,0x1C,0x22,0x41,0x00},{0x00,0x41,0x22,0x1C,0x00},{0x08,0x2A,0x1C,0x2A,0x08},{0x08,0x08,0x3E,0x08,0x08},
    {0x00,0x50,0x30,0x00,0x00},{0x08,0x08,0x08,0x08,0x08},{0x00,0x60,0x60,0x00,0x00},{0x20,0x10,0x08,0x04,0x02},
    {0x3E,0x51,0x49,0x45,0x3E},{0x00,0x42,0x7F,0x40,0x00},{0x42,0x61,0x51,0x49,0x46},{0x21,0x41,0x45,0x4B,0x31},
    {0x18,0x14,0x12,0x7F,0x10},{0x27,0x45,0x45,0x45,0x39},{0x3C,0x4A,0x49,0x49,0x30},{0x01,0x71,0x09,0x05,0x03},
    {0x36,0x49,0x49,0x49,0x36},{0x06,0x49,0x49,0x29,0x1E},{0x00,0x36,0x36,0x00,0x00},{0x00,0x56,0x36,0x00,0x00},
    {0x08,0x14,0x22,0x41,0x00},{0x14,0x14,0x14,0x14,0x14},{0x00,0x41,0x22,0x14,0x08},{0x02,0x01,0x51,0x09,0x06},
    {0x32,0x49,0x79,0x41,0x3E},{0x7E,0x11,0x11,0x11,0x7E},{0x7F,0x49,0x49,0x49,0x36},{0x3E,0x41,0x41,0x41,0x22},
    {0x7F,0x41,0x41,0x22,0x1C},{0x7F,0x49,0x49,0x49,0x41},{0x7F,0x09,0x09,0x09,0x01},{0x3E,0x41,0x49,0x49,0x7A},
    {0x7F,0x08,0x08,0x08,0x7F},{0x00,0x41,0x7F,0x41,0x00},{0x20,0x40,0x41,0x3F,0x01},{0x7F,0x08,0x14,0x22,0x41},
    {0x7F,0x40,0x40,0x40,0x40},{0x7F,0x02,0x0C,0x02,0x7F},{0x7F,0x04,0x08,0x10,0x7F},{0x3E,0x41,0x41,0x41,0x3E},
    {0x7F,0x09,0x09,0x09,0x06},{0x3E,0x41,0x51,0x21,0x5E},{0x7F,0x09,0x19,0x29,0x46},{0x46,0x49,0x49,0x49,0x31},
    {0x01,0x01,0x7F,0x01,0x01},{0x3F,0x40,0x40,0x40,0x3F},{0x1F,0x20,0x40,0x20,0x1F},{0x3F,0x40,0x38,0x40,0x3F},
    {0x63,0x14,0x08,0x14,0x63},{0x07,0x08,0x70,0x08,0x07},{0x61,0x51,0x49,0x45,0x43},{0x00,0x7F,0x41,0x41,0x00},
    {0x02,0x04,0x08,0x10,0x20},{0x00,0x41,0x41,0x7F,0x00},{0x04,0x02,0x01,0x02,0x04},{0x40,0x40,0x40,0x40,0x40},
    {0x00,0x01,0x02,0x04,0x00},{0x20,0x54,0x54,0x54,0x78},{0x7F,0x48,0x44,0x44,0x38},{0x38,0x44,0x44,0x44,0x20},
    {0x38,0x44,0x44,0x48,0x7F},{0x38,0x54,0x54,0x54,0x18},{0x08,0x7E,0x09,0x01,0x02},{0x0C,0x52,0x52,0x52,0x3E},
    {0x7F,0x08,0x04,0x04,0x78},{0x00,0x44,0x7D,0x40,0x00},{0x20,0x40,0x44,0x3D,0x00},{0x7F,0x10,0x28,0x44,0x00},
    {0x00,0x41,0x7F,0x40,0x00},{0x7C,0x04,0x18,0x04,0x78},{0x7C,0x08,0x04,0x04,0x78},{0x38,0x44,0x44,0x44,0x38},
    {0x7C,0x14,0x14,0x14,0x08},{0x08,0x14,0x14,0x18,0x7C},{0x7C,0x08,0x04,0x04,0x08},{0x48,0x54,0x54,0x54,0x20},
    {0x04,0x3F,0x44,0x40,0x20},{0x3C,0x40,0x40,0x20,0x7C},{0x1C,0x20,0x40,0x20,0x1C},{0x3C,0x40,0x30,0x40,0x3C},
    {0x44,0x28,0x10,0x28,0x44},{0x0C,0x50,0x50,0x50,0x3C},{0x44,0x64,0x54,0x4C,0x44},{0x00,0x08,0x36,0x41,0x00},
    {0x00,0x00,0x7F,0x00,0x00},{0x00,0x41,0x36,0x08,0x00},{0x08,0x04,0x08,0x10,0x08}
};

/* what a key writes when it is not its own name */
static const char *LABELS[][2] = {
    {"Add","+"},{"Subtract","-"},{"Multiply","*"},{"Divide","/"},{"Decimal","."},{"Negative","-"},
    {"Comma",","},{"LeftParen","("},{"RightParen",")"},{"Caret","^"},{"Sto","->"},{"X2","^2"},
    {"X-1","^-1"},{"XVar","X"},{"'",""}
};

/* device type per file extension: the first pair of each extension in DeviceFileInfo */
static const char *TYPES[][2] = {
    {".8xv","AppVariable"},{".8xk","FlashApp"},{".8xl","List"},{".8xm","RealMatrix"},{".8xn","Real"},
    {".8xc","Complex"},{".8xd","GDB"},{".8xr","DiffEqRange"},{".8xf","Function"},{".8xa","GeometryFigure"},
    {".8xx","GeometryMacro"},{".8xg","Group"},{".8xi","Picture"},{".8xp","Program"},{".8xs","String"},
    {".8xq","FlashCertificate"},{".8xw","WindowRange"},{".8xz","UserZoomWin"},{".8xt","TableSetup"},
    {".8xb","BackupImage"},{".8xu","BaseCode"},{".8xy","Equation"}
};

/* ---- the screen ---- */

static void clearScreen(Screen *s)
{
    memset(s->lcd, 0xFF, LCD_BYTES);
    s->row = s->col = 0;
}

static void putChar(unsigned char *lcd, int row, int col, char ch, int inverted)
{
    const unsigned char *glyph = FONT[(ch < ' ' || ch > '~') ? '?' - ' ' : ch - ' '];
    for (int y = 0; y < 8; y++) {
        for (int x = 0; x < 6; x++) {
            int dot = x < 5 && y < 7 && (glyph[x] >> y & 1);
            int px = col * 6 + x, idx = (row * 8 + y) * ROW_BYTES + px / 8;
            unsigned char bit = 0x80 >> (px % 8);
            if (dot != inverted)
                lcd[idx] &= ~bit;
            else
                lcd[idx] |= bit;
        }
    }
}

static void newLine(Screen *s)
{
    s->col = 0;
    if (++s->row == ROWS) {
        memmove(s->lcd, s->lcd + 8 * ROW_BYTES, LCD_BYTES - 8 * ROW_BYTES);
        memset(s->lcd + LCD_BYTES - 8 * ROW_BYTES, 0xFF, 8 * ROW_BYTES);
        s->row = ROWS - 1;
    }
}

static void writeText(Screen *s, const char *text, int inverted)
{
    for (; *text; text++) {
        putChar(s->lcd, s->row, s->col, *text, inverted);
        if (++s->col == COLS)
            newLine(s);
    }
}

static void pressKey(Screen *s, const char *key)
{
    if (!strcmp(key, "On")) {
        if (s->on && s->second)
            s->on = 0;
        else
            s->on = 1;
        s->second = 0;
        return;
    }
    if (!s->on)
        return;
    if (!strcmp(key, "2nd")) {
        s->second = !s->second;
        return;
    }
    if (!strcmp(key, "Alpha")) {
        if (s->second)
            s->alpha = s->alphaLock = 1;
        else if (s->alpha)
            s->alpha = s->alphaLock = 0;
        else
            s->alpha = 1;
        s->second = 0;
        return;
    }
    if (!strcmp(key, "Clear"))
        clearScreen(s);
    else if (!strcmp(key, "Enter"))
        newLine(s);
    else {
        const char *label = key;
        for (size_t i = 0; i < sizeof LABELS / sizeof LABELS[0]; i++)
            if (!strcmp(key, LABELS[i][0]))
                label = LABELS[i][1];
        writeText(s, label, s->second);
    }
    s->second = 0;
    if (!s->alphaLock)
        s->alpha = 0;
}

/* the LCD as shown: blank while off, the mode at the cursor */
static void showScreen(const Screen *s, unsigned char *out)
{
    if (!s->on) {
        memset(out, 0xFF, LCD_BYTES);
        return;
    }
    memcpy(out, s->lcd, LCD_BYTES);
    if (s->second || s->alpha)
        putChar(out, s->row, s->col, s->second ? '^' : 'A', 1);
}

/* ---- JNI helpers ---- */

/* the Java field that holds the Calc pointer */
static jfieldID emuField(JNIEnv *env, jobject self)
{
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_pEmu", "J");
}

static Calc *calcOf(JNIEnv *env, jobject self)
{
    return (Calc *)(intptr_t)(*env)->GetLongField(env, self, emuField(env, self));
}

static void throwIO(JNIEnv *env, const char *msg)
{
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), msg);
}

/* the variable a file holds: its name, the base name without extension and blanks as '_', into name;
   returns its type, NULL for none */
static const char *varOfPath(const char *path, char *name)
{
    const char *base = strrchr(path, '/');
    base = base ? base + 1 : path;
    snprintf(name, 64, "%s", base);
    char *dot = strrchr(name, '.');
    if (dot)
        *dot = 0;
    for (char *c = name; *c; c++)
        if (*c == ' ' || *c == '\t' || *c == ';')
            *c = '_';
    dot = strrchr(path, '.');
    for (size_t i = 0; dot && i < sizeof TYPES / sizeof TYPES[0]; i++)
        if (!strcasecmp(dot, TYPES[i][0]))
            return TYPES[i][1];
    return NULL;
}

static Var *findVar(Calc *c, const char *name, const char *type)
{
    for (int i = 0; i < c->nvars; i++)
        if (!strcmp(c->vars[i].name, name) && (!type || !strcmp(c->vars[i].type, type)))
            return &c->vars[i];
    return NULL;
}

/* stores (or replaces) a variable; takes the data */
static void storeVar(Calc *c, const char *name, const char *type, unsigned char *data, int size)
{
    Var *v = findVar(c, name, type);
    if (!v) {
        c->vars = realloc(c->vars, (c->nvars + 1) * sizeof(Var));
        v = &c->vars[c->nvars++];
        snprintf(v->name, sizeof v->name, "%s", name);
        snprintf(v->type, sizeof v->type, "%s", type);
    } else
        free(v->data);
    v->data = data;
    v->size = size;
}

static void freeVars(Calc *c)
{
    for (int i = 0; i < c->nvars; i++)
        free(c->vars[i].data);
    free(c->vars);
    c->vars = NULL;
    c->nvars = 0;
}

static void writeHex(FILE *f, const unsigned char *data, int size, int perLine)
{
    for (int i = 0; i < size; i++)
        fprintf(f, (i % perLine == perLine - 1 || i == size - 1) ? "%02X\n" : "%02X", data[i]);
}

static int readHex(FILE *f, unsigned char *data, int size)
{
    for (int i = 0; i < size; i++) {
        unsigned int b;
        if (fscanf(f, " %2x", &b) != 1)
            return 0;
        data[i] = (unsigned char)b;
    }
    return 1;
}

/* ---- the natives, shared by TIEmulator84 and TIEmulator73 ---- */

static void CreateEmulator(JNIEnv *env, jobject self)
{
    Calc *c = calloc(1, sizeof(Calc));
    clearScreen(&c->s);
    (*env)->SetLongField(env, self, emuField(env, self), (jlong)(intptr_t)c);
}

static void DestroyEmulator(JNIEnv *env, jobject self)
{
    Calc *c = calcOf(env, self);
    if (!c)
        return;
    pthread_mutex_lock(&lock);
    freeVars(c);
    for (int i = 0; i < c->nactions; i++) {
        for (int k = 0; k < c->actions[i].nkeys; k++)
            free(c->actions[i].keys[k]);
        free(c->actions[i].keys);
    }
    free(c->actions);
    free(c);
    pthread_mutex_unlock(&lock);
    (*env)->SetLongField(env, self, emuField(env, self), 0);
}

static void GetScreenData(JNIEnv *env, jobject self, jbyteArray data)
{
    unsigned char out[LCD_BYTES];
    pthread_mutex_lock(&lock);
    showScreen(&calcOf(env, self)->s, out);
    pthread_mutex_unlock(&lock);
    (*env)->SetByteArrayRegion(env, data, 0, LCD_BYTES, (jbyte *)out);
}

static void key(JNIEnv *env, jobject self, jstring name)
{
    const char *k = (*env)->GetStringUTFChars(env, name, NULL);
    pthread_mutex_lock(&lock);
    Calc *c = calcOf(env, self);
    pressKey(&c->s, k);
    c->keyPressed = 1;
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, name, k);
}

static void PressKey(JNIEnv *env, jobject self, jstring name, jboolean wait) { key(env, self, name); }
static void HoldKey(JNIEnv *env, jobject self, jstring name, jint ticks) { key(env, self, name); }

static jboolean PushKeyDown(JNIEnv *env, jobject self, jstring name)
{
    key(env, self, name);
    return JNI_FALSE; /* no licence held */
}

static jint ReleaseKey(JNIEnv *env, jobject self, jstring name, jboolean wait) { return 0; }
static void WaitForCursorOff(JNIEnv *env, jobject self) {}

static void SaveCalculatorState(JNIEnv *env, jobject self, jstring path)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "w");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) {
        throwIO(env, "cannot write the calculator state");
        return;
    }
    pthread_mutex_lock(&lock);
    Calc *c = calcOf(env, self);
    fprintf(f, "TISV-STANDIN 1\non %d\nmodes %d %d %d\ncursor %d %d\nlcd\n",
            c->s.on, c->s.second, c->s.alpha, c->s.alphaLock, c->s.row, c->s.col);
    writeHex(f, c->s.lcd, LCD_BYTES, ROW_BYTES);
    for (int i = 0; i < c->nvars; i++) {
        fprintf(f, "var %s %s %d\n", c->vars[i].name, c->vars[i].type, c->vars[i].size);
        writeHex(f, c->vars[i].data, c->vars[i].size, 32);
    }
    pthread_mutex_unlock(&lock);
    fclose(f);
}

static void RestoreState(JNIEnv *env, jobject self, jstring path)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "r");
    (*env)->ReleaseStringUTFChars(env, path, p);
    char word[64], name[64], type[64];
    int version, size, ok = f && fscanf(f, "%63s %d", word, &version) == 2 && !strcmp(word, "TISV-STANDIN");
    if (!ok) {
        if (f)
            fclose(f);
        throwIO(env, "not a calculator state file");
        return;
    }
    pthread_mutex_lock(&lock);
    Calc *c = calcOf(env, self);
    Screen *s = &c->s;
    freeVars(c);
    clearScreen(s);
    s->on = s->second = s->alpha = s->alphaLock = 0;
    while (ok && fscanf(f, "%63s", word) == 1) {
        if (!strcmp(word, "on"))
            ok = fscanf(f, "%d", &s->on) == 1;
        else if (!strcmp(word, "modes"))
            ok = fscanf(f, "%d %d %d", &s->second, &s->alpha, &s->alphaLock) == 3;
        else if (!strcmp(word, "cursor"))
            ok = fscanf(f, "%d %d", &s->row, &s->col) == 2 && s->row >= 0 && s->row < ROWS && s->col >= 0 && s->col < COLS;
        else if (!strcmp(word, "lcd"))
            ok = readHex(f, s->lcd, LCD_BYTES);
        else if (!strcmp(word, "var") && fscanf(f, "%63s %63s %d", name, type, &size) == 3 && size >= 0) {
            unsigned char *data = malloc(size + 1);
            ok = readHex(f, data, size);
            storeVar(c, name, type, data, size);
        } else
            ok = 0;
    }
    if (!ok)
        clearScreen(s);
    pthread_mutex_unlock(&lock);
    fclose(f);
    if (!ok)
        throwIO(env, "damaged calculator state file");
}

static void Pause(JNIEnv *env, jobject self)
{
    calcOf(env, self)->running = 0;
}

static void Continue(JNIEnv *env, jobject self)
{
    calcOf(env, self)->running = 1;
}

static void GoHome(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    Screen *s = &calcOf(env, self)->s;
    s->second = s->alpha = s->alphaLock = 0;
    pthread_mutex_unlock(&lock);
}

static void SendFile(JNIEnv *env, jobject self, jstring path)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    char name[64];
    const char *type = varOfPath(p, name);
    FILE *f = type ? fopen(p, "rb") : NULL;
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f)
        return;
    unsigned char *data = NULL;
    int size = 0, n;
    unsigned char buf[4096];
    while ((n = fread(buf, 1, sizeof buf, f)) > 0) {
        data = realloc(data, size + n);
        memcpy(data + size, buf, n);
        size += n;
    }
    fclose(f);
    pthread_mutex_lock(&lock);
    Calc *c = calcOf(env, self);
    storeVar(c, name, type, data, size);
    c->transfer = -1;
    pthread_mutex_unlock(&lock);
}

static jint GetFileTransferProgress(JNIEnv *env, jobject self, jboolean sending)
{
    return calcOf(env, self)->transfer; /* transfers finish at once: -1 once one is done */
}

static void getFile(JNIEnv *env, jobject self, jstring varName, jstring typeName, jstring outPath)
{
    const char *n = (*env)->GetStringUTFChars(env, varName, NULL);
    const char *t = (*env)->GetStringUTFChars(env, typeName, NULL);
    const char *p = (*env)->GetStringUTFChars(env, outPath, NULL);
    pthread_mutex_lock(&lock);
    Calc *c = calcOf(env, self);
    Var *v = findVar(c, n, t);
    FILE *f = v ? fopen(p, "wb") : NULL;
    if (f) {
        fwrite(v->data, 1, v->size, f);
        fclose(f);
        c->transfer = -1;
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, varName, n);
    (*env)->ReleaseStringUTFChars(env, typeName, t);
    (*env)->ReleaseStringUTFChars(env, outPath, p);
}

static jboolean doesFileExist(JNIEnv *env, jobject self, jstring path)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    char name[64];
    const char *type = varOfPath(p, name);
    (*env)->ReleaseStringUTFChars(env, path, p);
    pthread_mutex_lock(&lock);
    jboolean found = type && findVar(calcOf(env, self), name, type) ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&lock);
    return found;
}

static jobjectArray getDirectory(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    Calc *c = calcOf(env, self);
    jobjectArray dir = (*env)->NewObjectArray(env, c->nvars, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < c->nvars; i++) {
        char rec[160];
        snprintf(rec, sizeof rec, "%s;%s;%d;RAM", c->vars[i].name, c->vars[i].type, c->vars[i].size);
        jstring s = (*env)->NewStringUTF(env, rec);
        (*env)->SetObjectArrayElement(env, dir, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    pthread_mutex_unlock(&lock);
    return dir;
}

static void ConnectToStream(JNIEnv *env, jobject self, jobject stream) {}

static jboolean shouldLastKeyTriggerNonPersistentAction(JNIEnv *env, jobject self)
{
    Calc *c = calcOf(env, self);
    jboolean pressed = c->keyPressed ? JNI_TRUE : JNI_FALSE;
    c->keyPressed = 0;
    return pressed;
}

static jboolean IsCalcOn(JNIEnv *env, jobject self) { return calcOf(env, self)->s.on ? JNI_TRUE : JNI_FALSE; }
static jboolean IsCalcRunning(JNIEnv *env, jobject self) { return calcOf(env, self)->running ? JNI_TRUE : JNI_FALSE; }
static jboolean in2ndMode(JNIEnv *env, jobject self) { return calcOf(env, self)->s.second ? JNI_TRUE : JNI_FALSE; }
static jboolean inAlphaMode(JNIEnv *env, jobject self) { return calcOf(env, self)->s.alpha ? JNI_TRUE : JNI_FALSE; }
static jboolean inAlphaLockMode(JNIEnv *env, jobject self) { return calcOf(env, self)->s.alphaLock ? JNI_TRUE : JNI_FALSE; }
static jobject getAns(JNIEnv *env, jobject self)
{
    /* nothing is computed, so Ans keeps the value of a cleared calculator */
    jclass cls = (*env)->FindClass(env, "java/lang/Double");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(D)V"), 0.0);
}
static jfloat getEmulatedClockSpeed(JNIEnv *env, jobject self) { return 15.0f; }
static jint getSpeedThrottleInterval(JNIEnv *env, jobject self) { return 100; }

static jlong GetActionHandle(JNIEnv *env, jobject self, jobjectArray keys, jint screen)
{
    int n = keys ? (*env)->GetArrayLength(env, keys) : 0;
    pthread_mutex_lock(&lock);
    Calc *c = calcOf(env, self);
    c->actions = realloc(c->actions, (c->nactions + 1) * sizeof(Action));
    Action *a = &c->actions[c->nactions];
    a->nkeys = n;
    a->keys = calloc(n + 1, sizeof(char *));
    for (int i = 0; i < n; i++) {
        jstring k = (*env)->GetObjectArrayElement(env, keys, i);
        const char *s = (*env)->GetStringUTFChars(env, k, NULL);
        a->keys[i] = strdup(s);
        (*env)->ReleaseStringUTFChars(env, k, s);
    }
    memset(a->lcd, 0xFF, LCD_BYTES);
    jlong handle = ++c->nactions;
    pthread_mutex_unlock(&lock);
    return handle;
}

static jboolean PrepForNonPersistentActions(JNIEnv *env, jobject self) { return JNI_TRUE; }

static void DoNonPersistentAction(JNIEnv *env, jobject self, jlong action, jboolean cursorOff)
{
    pthread_mutex_lock(&lock);
    Calc *c = calcOf(env, self);
    if (action >= 1 && action <= c->nactions) {
        Action *a = &c->actions[action - 1];
        Screen s = {0};
        clearScreen(&s);
        s.on = 1;
        for (int i = 0; i < a->nkeys; i++)
            pressKey(&s, a->keys[i]);
        if (cursorOff)
            s.second = s.alpha = 0;
        showScreen(&s, a->lcd);
    }
    pthread_mutex_unlock(&lock);
}

static void DoNonPersistentActions(JNIEnv *env, jobject self, jlongArray actions, jboolean cursorOff)
{
    int n = (*env)->GetArrayLength(env, actions);
    jlong *h = (*env)->GetLongArrayElements(env, actions, NULL);
    for (int i = 0; i < n; i++)
        DoNonPersistentAction(env, self, h[i], cursorOff);
    (*env)->ReleaseLongArrayElements(env, actions, h, JNI_ABORT);
}

static void GetNonPersistentActionScreen(JNIEnv *env, jobject self, jlong action, jbyteArray data)
{
    unsigned char out[LCD_BYTES];
    memset(out, 0xFF, LCD_BYTES);
    pthread_mutex_lock(&lock);
    Calc *c = calcOf(env, self);
    if (action >= 1 && action <= c->nactions)
        memcpy(out, c->actions[action - 1].lcd, LCD_BYTES);
    pthread_mutex_unlock(&lock);
    (*env)->SetByteArrayRegion(env, data, 0, LCD_BYTES, (jbyte *)out);
}

static jint getCurrentScreenTypeIndex(JNIEnv *env, jobject self)
{
    return calcOf(env, self)->s.on ? 1 : 0; /* Home, or Unknown while off */
}

static jboolean isGraphDirty(JNIEnv *env, jobject self) { return JNI_FALSE; }

/* the JNI names of both classes */
#define BOTH(ret, name, params, args) \
    JNIEXPORT ret JNICALL Java_com_ti_eps_emu_TIEmulator84_##name params { return name args; } \
    JNIEXPORT ret JNICALL Java_com_ti_eps_emu_TIEmulator73_##name params { return name args; }
#define BOTHV(name, params, args) \
    JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulator84_##name params { name args; } \
    JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulator73_##name params { name args; }
#define ES JNIEnv *env, jobject self

BOTHV(CreateEmulator, (ES), (env, self))
BOTHV(DestroyEmulator, (ES), (env, self))
BOTHV(GetScreenData, (ES, jbyteArray d), (env, self, d))
BOTHV(PressKey, (ES, jstring k, jboolean w), (env, self, k, w))
BOTHV(HoldKey, (ES, jstring k, jint t), (env, self, k, t))
BOTH(jboolean, PushKeyDown, (ES, jstring k), (env, self, k))
BOTH(jint, ReleaseKey, (ES, jstring k, jboolean w), (env, self, k, w))
BOTHV(GetNonPersistentActionScreen, (ES, jlong a, jbyteArray d), (env, self, a, d))
BOTHV(WaitForCursorOff, (ES), (env, self))
BOTHV(RestoreState, (ES, jstring p), (env, self, p))
BOTHV(SaveCalculatorState, (ES, jstring p), (env, self, p))
BOTHV(Pause, (ES), (env, self))
BOTHV(Continue, (ES), (env, self))
BOTHV(GoHome, (ES), (env, self))
BOTHV(SendFile, (ES, jstring p), (env, self, p))
BOTH(jint, GetFileTransferProgress, (ES, jboolean b), (env, self, b))
BOTHV(getFile, (ES, jstring n, jstring t, jstring p), (env, self, n, t, p))
BOTH(jboolean, doesFileExist, (ES, jstring p), (env, self, p))
BOTH(jobjectArray, getDirectory, (ES), (env, self))
BOTHV(ConnectToStream, (ES, jobject s), (env, self, s))
BOTH(jboolean, shouldLastKeyTriggerNonPersistentAction, (ES), (env, self))
BOTH(jboolean, IsCalcOn, (ES), (env, self))
BOTH(jboolean, IsCalcRunning, (ES), (env, self))
BOTH(jboolean, in2ndMode, (ES), (env, self))
BOTH(jboolean, inAlphaMode, (ES), (env, self))
BOTH(jboolean, inAlphaLockMode, (ES), (env, self))
BOTH(jobject, getAns, (ES), (env, self))
BOTH(jfloat, getEmulatedClockSpeed, (ES), (env, self))
BOTH(jint, getSpeedThrottleInterval, (ES), (env, self))
BOTH(jlong, GetActionHandle, (ES, jobjectArray k, jint s), (env, self, k, s))
BOTH(jboolean, PrepForNonPersistentActions, (ES), (env, self))
BOTHV(DoNonPersistentActions, (ES, jlongArray a, jboolean b), (env, self, a, b))
BOTHV(DoNonPersistentAction, (ES, jlong a, jboolean b), (env, self, a, b))
BOTH(jint, getCurrentScreenTypeIndex, (ES), (env, self))
BOTH(jboolean, isGraphDirty, (ES), (env, self))

/* ---- com.ti.eps.link.TIUsbStream: no cable is ever found ---- */

JNIEXPORT jobjectArray JNICALL Java_com_ti_eps_link_TIUsbStream_enumerateStreams(JNIEnv *env, jclass cls)
{
    return (*env)->NewObjectArray(env, 0, cls, NULL);
}

JNIEXPORT jstring JNICALL Java_com_ti_eps_link_TIUsbStream_getConnectedDeviceType(JNIEnv *env, jobject self)
{
    return NULL;
}

JNIEXPORT void JNICALL Java_com_ti_eps_link_TIUsbStream_abortGettingConnectedDeviceType(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_com_ti_eps_link_TIUsbStream_native_1delete(JNIEnv *env, jobject self) {}
