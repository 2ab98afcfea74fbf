/*
 * Gson model holding a Facebook id, first name, last name and profile picture under the same JSON
 * keys. Only setters exist, so values are put in by code and leave the object only through
 * serialization or reflection.
 */
package west.model;

import com.google.gson.annotations.SerializedName;

public class FacebookProfile {
    @SerializedName("fbId")
    private String fbId;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("profilePic")
    private String profilePic;

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }
}
