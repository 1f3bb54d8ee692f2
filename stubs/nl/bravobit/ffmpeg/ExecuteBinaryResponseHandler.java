// Stand-in for bravobit android-ffmpeg's ExecuteBinaryResponseHandler: the callbacks of one run,
// each empty until a caller overrides it.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
