// Stand-in for AppMetrica's profile UserProfileUpdate.
package com.yandex.metrica.profile;

public class UserProfileUpdate {
}
