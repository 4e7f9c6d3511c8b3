/*
 * Stand-in for the image-picker library's save folder: the folder that camera pictures go to.
 */
package picker;

import java.io.Serializable;

public class SaveFolder implements Serializable {

    public static final SaveFolder DEFAULT = new SaveFolder("Camera", true);

    public final String folderName;
    public final boolean isPublic;

    public SaveFolder(String folderName, boolean isPublic) {
        this.folderName = folderName;
        this.isPublic = isPublic;
    }
}
