// Stand-in for the QQ open SDK's UserInfo (the project only holds a field of this type).
package com.tencent.connect;

public class UserInfo {
}
