/*
 * Immutable record of one group member, all five fields plain strings.
 */
package com.example.network

data class GroupMember(val phone: String, val name: String, val username: String, val avatarKey: String, val role: String)
