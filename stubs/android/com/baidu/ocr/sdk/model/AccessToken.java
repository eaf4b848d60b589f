// Stands in for Baidu OCR SDK's AccessToken: the token the set-up hands to its listener.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
