/*
 * Stand-in for the image-picker library's settings, holding what the app sets; it travels to the
 * picker as the Intent extra "ImagePickerConfig".
 */
package picker;

import java.io.Serializable;
import java.util.ArrayList;

public class ImagePickerConfig implements Serializable {

    public boolean cameraOnly;
    public boolean multipleMode;
    public boolean folderMode;
    public boolean showCamera;
    public int maxSize;
    public String doneTitle;
    public String folderTitle;
    public String imageTitle;
    public String limitMessage;
    public SaveFolder saveFolder;
    public boolean alwaysShowDoneButton;
    public boolean keepScreenOn;
    public ArrayList<String> selectedImages;
    public String toolbarColor;
    public String statusBarColor;
    public String toolbarTextColor;
    public String toolbarIconColor;
    public String progressBarColor;
    public String backgroundColor;
    public int requestCode;
}
