/*
 * Contact entry that adds only Serializable on top of UserInfo.
 */
package com.renveto.bean.Contacts;

import com.renveto.bean.backup.UserInfo;

import java.io.Serializable;

public class Person extends UserInfo implements Serializable {
}
