/*
 * An empty class with no fields or members.
 */
package com.kd.base.model.mine

class HobbyBean
