// Diffuse light from u_AmbientLightPosition; the world position goes on for the spot light.
uniform mat4 u_MVPMatrix;
uniform mat4 u_ModelMatrix;
uniform vec3 u_AmbientLightPosition;
attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
varying vec2 v_TexCoordinate;
varying vec3 v_Position;
varying float v_Light;

void main() {
    v_Position = vec3(u_ModelMatrix * a_Position);
    vec3 normal = normalize(vec3(u_ModelMatrix * vec4(a_Normal, 0.0)));
    v_Light = 0.4 + 0.6 * max(dot(normal, normalize(u_AmbientLightPosition - v_Position)), 0.0);
    v_TexCoordinate = a_TexCoordinate;
    gl_Position = u_MVPMatrix * a_Position;
}
