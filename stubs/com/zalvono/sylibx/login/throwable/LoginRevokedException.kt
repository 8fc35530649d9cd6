// Stand-in for the maker's login library: the saved sign-in can no longer be used.
package com.zalvono.sylibx.login.throwable

class LoginRevokedException : Exception("login revoked")
