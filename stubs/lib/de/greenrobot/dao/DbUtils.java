// Stand-in for greenDAO's DbUtils, compiled with the app so that it is the one loaded: the served
// greenDAO 1.3.7 has no exception listener. It holds the listener that (de)serialization errors
// are reported to.
package de.greenrobot.dao;

import java.io.IOException;

public class DbUtils {
    public interface ExceptionListener {
        void onSerializationError(IOException e);

        void onDeserializationError(ClassNotFoundException e);

        void onDeserializationError(IOException e);

        void onDeserializationError(Exception e);
    }

    static ExceptionListener exceptionListener;

    public static void setExceptionListener(ExceptionListener listener) {
        exceptionListener = listener;
    }
}
