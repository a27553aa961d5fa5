/*
 * Models a profile made of an enterprise authentication block, an enterprise flag, local and
 * server AR counts, and a nested user record. All three classes implement Parcelable so the whole
 * tree can travel in a Parcel. User.writeToParcel embeds the two nested objects with
 * writeParcelable, which records each object's class name ahead of its fields. The User Parcel
 * constructor rebuilds them with readParcelable using the matching class loader. Within each class
 * the write sequence and the read sequence must stay identical field for field, since a Parcel
 * carries values by position only.
 */
package com.bradetec.lookar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    /**
     * enterpriseAuth : {"applicantDepartmentPosition":"string","applicantIdCard":"string","applicantImage":"string","applicantName":"string","applicantPhone":"string","authState":0,"image":"string","mail":"string","name":"string","openAccountBank":"string","openAccountBankNo":"string","openAccountName":"string"}
     * isEnterpriseUser : true
     * localArCount : 0
     * serverArCount : 0
     * user : {"id":-2147483648,"integral":0,"isBindingQq":true,"isBindingWeChat":true,"isRandomPassword":true,"emailAddress":"string","isRandomUserName":true,"surname":"string","userName":"string","gender":0,"headPortrait":"string"}
     */

    private EnterpriseAuthEntity enterpriseAuth;
    /**
     * isEnterpriseUser has two setter names, setEnterpriseUser and setIsEnterpriseUser, and two
     * readers, isEnterpriseUser() and isIsEnterpriseUser(); all four touch this one field.
     */
    private boolean isEnterpriseUser;
    /**
     * Both counts are stored as given; nothing here relates them to each other or to a limit.
     */
    private int localArCount;
    private int serverArCount;
    /**
     * Null until setUser is called; writeToParcel handles that case through writeParcelable's null
     * marker.
     */
    private UserEntity user;

    public boolean isEnterpriseUser() {
        return isEnterpriseUser;
    }

    public void setEnterpriseUser(boolean enterpriseUser) {
        isEnterpriseUser = enterpriseUser;
    }

    public void setEnterpriseAuth(EnterpriseAuthEntity enterpriseAuth) {
        this.enterpriseAuth = enterpriseAuth;
    }

    public void setIsEnterpriseUser(boolean isEnterpriseUser) {
        this.isEnterpriseUser = isEnterpriseUser;
    }

    public void setLocalArCount(int localArCount) {
        this.localArCount = localArCount;
    }

    public void setServerArCount(int serverArCount) {
        this.serverArCount = serverArCount;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public EnterpriseAuthEntity getEnterpriseAuth() {
        return enterpriseAuth;
    }

    public boolean isIsEnterpriseUser() {
        return isEnterpriseUser;
    }

    public int getLocalArCount() {
        return localArCount;
    }

    public int getServerArCount() {
        return serverArCount;
    }

    public UserEntity getUser() {
        return user;
    }

    /**
     * Enterprise authentication details: eleven strings and one int authState, each stored exactly
     * as set, with no check on the format of the phone, mail or account fields.
     */
    public static class EnterpriseAuthEntity implements Parcelable {
        /**
         * Android finds this CREATOR by name when readParcelable rebuilds the object, and it
         * routes to the protected Parcel constructor.
         */
        public static final Creator<EnterpriseAuthEntity> CREATOR = new Creator<EnterpriseAuthEntity>() {
            @Override
            public EnterpriseAuthEntity createFromParcel(Parcel source) {
                return new EnterpriseAuthEntity(source);
            }

            @Override
            public EnterpriseAuthEntity[] newArray(int size) {
                return new EnterpriseAuthEntity[size];
            }
        };
        /**
         * applicantDepartmentPosition : string
         * applicantIdCard : string
         * applicantImage : string
         * applicantName : string
         * applicantPhone : string
         * authState : 0
         * image : string
         * mail : string
         * name : string
         * openAccountBank : string
         * openAccountBankNo : string
         * openAccountName : string
         */

        private String applicantDepartmentPosition;
        private String applicantIdCard;
        private String applicantImage;
        private String applicantName;
        private String applicantPhone;
        /**
         * The only non-string field in this class; it is written and read with writeInt and
         * readInt at the sixth position.
         */
        private int authState;
        private String image;
        private String mail;
        private String name;
        private String openAccountBank;
        private String openAccountBankNo;
        private String openAccountName;

        public void setApplicantDepartmentPosition(String applicantDepartmentPosition) {
            this.applicantDepartmentPosition = applicantDepartmentPosition;
        }

        public void setApplicantIdCard(String applicantIdCard) {
            this.applicantIdCard = applicantIdCard;
        }

        public void setApplicantImage(String applicantImage) {
            this.applicantImage = applicantImage;
        }

        public void setApplicantName(String applicantName) {
            this.applicantName = applicantName;
        }

        public void setApplicantPhone(String applicantPhone) {
            this.applicantPhone = applicantPhone;
        }

        public void setAuthState(int authState) {
            this.authState = authState;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpenAccountBank(String openAccountBank) {
            this.openAccountBank = openAccountBank;
        }

        public void setOpenAccountBankNo(String openAccountBankNo) {
            this.openAccountBankNo = openAccountBankNo;
        }

        public void setOpenAccountName(String openAccountName) {
            this.openAccountName = openAccountName;
        }

        public String getApplicantDepartmentPosition() {
            return applicantDepartmentPosition;
        }

        public String getApplicantIdCard() {
            return applicantIdCard;
        }

        public String getApplicantImage() {
            return applicantImage;
        }

        public String getApplicantName() {
            return applicantName;
        }

        public String getApplicantPhone() {
            return applicantPhone;
        }

        public int getAuthState() {
            return authState;
        }

        public String getImage() {
            return image;
        }

        public String getMail() {
            return mail;
        }

        public String getName() {
            return name;
        }

        public String getOpenAccountBank() {
            return openAccountBank;
        }

        public String getOpenAccountBankNo() {
            return openAccountBankNo;
        }

        public String getOpenAccountName() {
            return openAccountName;
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are carried.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is five strings, the authState int, then six strings. The Parcel constructor
            // reads in exactly this order, so inserting a field means editing both methods at the
            // same position.
            dest.writeString(this.applicantDepartmentPosition);
            dest.writeString(this.applicantIdCard);
            dest.writeString(this.applicantImage);
            dest.writeString(this.applicantName);
            dest.writeString(this.applicantPhone);
            dest.writeInt(this.authState);
            dest.writeString(this.image);
            dest.writeString(this.mail);
            dest.writeString(this.name);
            dest.writeString(this.openAccountBank);
            dest.writeString(this.openAccountBankNo);
            dest.writeString(this.openAccountName);
        }

        /**
         * Public no-arg constructor for building an empty instance; every field starts null or 0.
         */
        public EnterpriseAuthEntity() {
        }

        /**
         * Mirrors writeToParcel field by field; reading the int at any other position would
         * misread it and every string after it.
         */
        protected EnterpriseAuthEntity(Parcel in) {
            this.applicantDepartmentPosition = in.readString();
            this.applicantIdCard = in.readString();
            this.applicantImage = in.readString();
            this.applicantName = in.readString();
            this.applicantPhone = in.readString();
            this.authState = in.readInt();
            this.image = in.readString();
            this.mail = in.readString();
            this.name = in.readString();
            this.openAccountBank = in.readString();
            this.openAccountBankNo = in.readString();
            this.openAccountName = in.readString();
        }
    }

    /**
     * Nested user record holding two ints, four booleans, four strings and a gender int. It is
     * Parcelable in its own right so User can embed it.
     */
    public static class UserEntity implements Parcelable {
        /**
         * Used by readParcelable in User's Parcel constructor to reach the protected constructor
         * below.
         */
        public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
            @Override
            public UserEntity createFromParcel(Parcel source) {
                return new UserEntity(source);
            }

            @Override
            public UserEntity[] newArray(int size) {
                return new UserEntity[size];
            }
        };
        /**
         * id : -2147483648
         * integral : 0
         * isBindingQq : true
         * isBindingWeChat : true
         * isRandomPassword : true
         * emailAddress : string
         * isRandomUserName : true
         * surname : string
         * userName : string
         * gender : 0
         * headPortrait : string
         */

        private int id;
        private int integral;
        private boolean isBindingQq;
        private boolean isBindingWeChat;
        private boolean isRandomPassword;
        private String emailAddress;
        private boolean isRandomUserName;
        private String surname;
        private String userName;
        /**
         * gender is an int stored as given; this class assigns no meaning to its values.
         */
        private int gender;
        private String headPortrait;

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        /**
         * Each boolean with an is prefix has a getter such as isBindingQq() and a setter without
         * the prefix. isRandomPassword and isRandomUserName also have setIs and isIs variants
         * further down, and both variants reach the same field.
         */
        public boolean isBindingQq() {
            return isBindingQq;
        }

        public void setBindingQq(boolean bindingQq) {
            isBindingQq = bindingQq;
        }

        public boolean isBindingWeChat() {
            return isBindingWeChat;
        }

        public void setBindingWeChat(boolean bindingWeChat) {
            isBindingWeChat = bindingWeChat;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public boolean isRandomPassword() {
            return isRandomPassword;
        }

        public void setRandomPassword(boolean randomPassword) {
            isRandomPassword = randomPassword;
        }

        public boolean isRandomUserName() {
            return isRandomUserName;
        }

        public void setRandomUserName(boolean randomUserName) {
            isRandomUserName = randomUserName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        /**
         * Same field as setRandomPassword above.
         */
        public void setIsRandomPassword(boolean isRandomPassword) {
            this.isRandomPassword = isRandomPassword;
        }

        /**
         * Same field as setRandomUserName above.
         */
        public void setIsRandomUserName(boolean isRandomUserName) {
            this.isRandomUserName = isRandomUserName;
        }

        public void setSurname(String surname) {
            this.surname = surname;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getId() {
            return id;
        }

        public int getIntegral() {
            return integral;
        }

        /**
         * Returns the same value as isRandomPassword().
         */
        public boolean isIsRandomPassword() {
            return isRandomPassword;
        }

        public boolean isIsRandomUserName() {
            return isRandomUserName;
        }

        public String getSurname() {
            return surname;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Public no-arg constructor; booleans start false, numbers 0 and strings null.
         */
        public UserEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The sequence is id, integral, three booleans, emailAddress, isRandomUserName,
            // surname, userName, gender and headPortrait. Because strings and booleans are
            // interleaved, the reading constructor must follow this list exactly.
            dest.writeInt(this.id);
            dest.writeInt(this.integral);
            // Each flag is written as one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            dest.writeByte(this.isBindingQq ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isBindingWeChat ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isRandomPassword ? (byte) 1 : (byte) 0);
            dest.writeString(this.emailAddress);
            dest.writeByte(this.isRandomUserName ? (byte) 1 : (byte) 0);
            dest.writeString(this.surname);
            dest.writeString(this.userName);
            dest.writeInt(this.gender);
            dest.writeString(this.headPortrait);
        }

        /**
         * Reads in the order writeToParcel writes. If, for example, isRandomUserName were read
         * before emailAddress, the flag would be taken from the string's slot and every later
         * field would be wrong.
         */
        protected UserEntity(Parcel in) {
            this.id = in.readInt();
            this.integral = in.readInt();
            this.isBindingQq = in.readByte() != 0;
            this.isBindingWeChat = in.readByte() != 0;
            this.isRandomPassword = in.readByte() != 0;
            this.emailAddress = in.readString();
            this.isRandomUserName = in.readByte() != 0;
            this.surname = in.readString();
            this.userName = in.readString();
            this.gender = in.readInt();
            this.headPortrait = in.readString();
        }
    }

    /**
     * No file descriptors are carried, here or in either nested class.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the nested object's class name before its fields, or a null
        // marker when the field is null, and passes flags on to the nested writeToParcel.
        dest.writeParcelable(this.enterpriseAuth, flags);
        // The flag is written as one byte, 1 or 0, between the enterprise block and the two
        // counts; the Parcel constructor reads it in the same slot.
        dest.writeByte(this.isEnterpriseUser ? (byte) 1 : (byte) 0);
        dest.writeInt(this.localArCount);
        dest.writeInt(this.serverArCount);
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Public no-arg constructor; both nested objects start null.
     */
    public User() {
    }

    protected User(Parcel in) {
        // EnterpriseAuthEntity's class loader lets readParcelable resolve the class name written
        // by writeParcelable; a null marker yields null here.
        this.enterpriseAuth = in.readParcelable(EnterpriseAuthEntity.class.getClassLoader());
        this.isEnterpriseUser = in.readByte() != 0;
        this.localArCount = in.readInt();
        this.serverArCount = in.readInt();
        // Read last because user was written last.
        this.user = in.readParcelable(UserEntity.class.getClassLoader());
    }

    /**
     * Declared after the other members, which does not matter: Android looks up the static CREATOR
     * field by name, not by position.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads the fields in writeToParcel's
            // order.
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
