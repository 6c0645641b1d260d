// Stand-in for the SimpleSDK signed-in check result (com.simplesdk.base.userpayment.CheckLoginResult).
package com.simplesdk.base.userpayment;

/** Handed over when an account is signed in; the caller reads the account through getUserInfoAsync. */
public class CheckLoginResult {
}
